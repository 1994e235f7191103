package com.sonyericsson.cs.ma.tess.api.protocols.sfi;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * Commands for SFI devices, obtained through ProtocolFactory.getProtocol(SFIProtocol.class). AP
 * and BP images are sent by separate methods, each taking one TessFile, so sending both takes two
 * calls. The signatures fix no order between the two sends, or between them and enterFlashMode.
 * enterFlashMode takes nothing and returns nothing, so reaching flash mode is known only by no
 * exception. Every query returns a String, and getSecurityMode reports the mode as text, not as an
 * enum. getImei is spelled differently from getIMEI and readIMEI in the other protocols, so shared
 * code cannot call one name across them.
 */
public interface SFIProtocol extends Protocol {
    /**
     * Method used for sending the AP image to phone.
     * 
     * @param file <i>(Type: TessFile)</i> This parameter is of type TessFile
     * @throws ServiceException This exception occur by communication failure
     */
    public void sendAPImage(TessFile file) throws ServiceException;

    /**
     * Method used for sending the BP image to phone.
     * 
     * @param file <i>(Type: TessFile)</i> This parameter is of type TessFile
     * @throws ServiceException This exception occur by communication failure
     */
    public void sendBPImage(TessFile file) throws ServiceException;

    /**
     * Method used to read the current IMEI. returns: <i>(Type: String)</i> This param is of type
     * String containing information about the current IMEI
     * 
     * @return String containing information about the current IMEI.
     * @throws ServiceException This exception occur by communication failure
     */
    public String getImei() throws ServiceException;

    /**
     * Method used to request the customization version present in the phone.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the customization version in the phone.
     * @throws ServiceException This exception occur by communication failure
     */
    public String getCustomizationVersion() throws ServiceException;

    /**
     * Method used to request the customization identity present in the phone.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the customizationId in the phone.
     * @throws ServiceException This exception can occur by communication failure
     */
    public String getCustomizationId() throws ServiceException;

    /**
     * Method used to request the phone name of the device.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the name of the phone
     * @throws ServiceException This exception occur by communication failure
     */
    public String getPhoneName() throws ServiceException;

    /**
     * Method used to request the software id from a target in the phone.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the software id in the current phone.
     * @throws ServiceException This exception can occur by communication failure
     */
    public String getSoftwareId() throws ServiceException;

    /**
     * Method used to request the software version from a target in the phone.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the software version in the current phone.
     * @throws ServiceException This exception can occur by communication failure
     */
    public String getSoftwareVersion() throws ServiceException;

    /**
     * Method used to enter flash mode
     * 
     * @throws ServiceException This exception can occur by communication failure
     */
    public void enterFlashMode() throws ServiceException;

    /**
     * Method used for requesting what security mode the protocol is currently running.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about what security mode that is active in the device.
     * @throws ServiceException This exception can occur by communication failure
     */
    public String getSecurityMode() throws ServiceException;
}
