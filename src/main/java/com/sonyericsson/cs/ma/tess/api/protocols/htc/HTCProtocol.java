package com.sonyericsson.cs.ma.tess.api.protocols.htc;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

public interface HTCProtocol extends Protocol {

    /**
     * Method used for sending TESSFile to HTC phones
     * 
     * @param image <i>(Type: TessFile)</i> This param is of type TessFile
     * @throws ServiceException This exception can occur if device is not responding
     */
    public void sendFile(TessFile image) throws ServiceException;

    /**
     * Performs the handshake with the device.
     * 
     * @throws ServiceException This exception can occur if device is not responding
     */
    public void performHandshake() throws ServiceException;

    /**
     * Sets the device in trusted mode.
     * 
     * @throws ServiceException This exception can occur if device is not responding
     */
    public void setTrustedMode() throws ServiceException;

    /**
     * Method used to reset HTC
     * 
     * @throws ServiceException This exception can occur if device is not responding
     */
    public void resetDevice() throws ServiceException;

    /**
     * Method used to shutdown HTC
     * 
     * @throws ServiceException This exception can occur if device is not responding
     */
    public void shutdownDevice() throws ServiceException;

    /**
     * Method used for retrieving ID from memory
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about memory card ID
     * @throws ServiceException This exception occur if device is not responding
     */
    public String getMemoryCardId() throws ServiceException;

    /**
     * Method used for retrieving Version from memory
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about memory card Version
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String getMemoryCardVersion() throws ServiceException;

    /**
     * Method used to set ID for memory
     * 
     * @throws ServiceException This exception occur if device is not responding
     */
    public void setMemoryCardId(String data) throws ServiceException;

    /**
     * Method used to set Version for memory
     * 
     * @throws ServiceException This exception occur if device is not responding
     */
    public void setMemoryCardVersion(String data) throws ServiceException;

    /**
     * Method used to set the bootloader flag
     * 
     * @param descriptor contains information about which state to be set
     * 
     * @throws ServiceException This exception occur if device is not responding
     */

    public void setBootloaderFlag(boolean descriptor) throws ServiceException;

    /**
     * Method used to read the CID.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about CID.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readCID() throws ServiceException;

    /**
     * Method used to read the Customization ID.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Customization ID.
     * @throws ServiceException This exception occur if device is not responding
     */
    public String readCustomizationID() throws ServiceException;

    /**
     * Method used to read the Customization Variant.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Customization Variant.
     * @throws ServiceException This exception occur if device is not responding
     */
    public String readCustomizationVariant() throws ServiceException;

    /**
     * Method used to read the Customization Version.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Customization Version.
     * @throws ServiceException This exception occur if device is not responding
     */
    public String readCustomizationVersion() throws ServiceException;

    /**
     * Method used to read the Engineer ID.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Engineer ID.
     * @throws ServiceException This exception occur if device is not responding
     */
    public String readEngineerID() throws ServiceException;

    /**
     * Method used to read the IMEI.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the IMEI.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readIMEI() throws ServiceException;

    /**
     * Method used to read the Loader Version.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Loader Version.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readLoaderVersion() throws ServiceException;

    /**
     * Method used to read the Model ID.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Model ID.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readModelID() throws ServiceException;

    /**
     * Method used to read the Device Name.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Device Name.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readDeviceName() throws ServiceException;

    /**
     * Method used to read the Protocol Version.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Protocol Version.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readProtocolVersion() throws ServiceException;

    /**
     * Method used to read CE Version.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the CE Version.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readCEVersion() throws ServiceException;

    /**
     * Method used to read Serial number.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Serial Number.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readSerialNumber() throws ServiceException;

    /**
     * Method used to read ROM Version.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the ROM Version.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readROMVersion() throws ServiceException;

    /**
     * Method used to read SKU Id.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the SKU Id.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readSKUID() throws ServiceException;

    /**
     * Method used to read Software Id.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Software Id.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readSoftwareID() throws ServiceException;

    /**
     * Method used to read Software Version.
     * 
     * @return String <i>(Type: String)</i> This param is of type String containing information
     *         about the Software Version.
     * @throws ServiceException This exception can occur if device is not responding
     */
    public String readSoftwareVersion() throws ServiceException;

}
