package com.sonyericsson.cs.ma.tess.api.protocols;

import com.sonyericsson.cs.ma.tess.api.ServiceException;

/**
 * Fields of the S1 version response, obtained from S1Protocol.getVersionResponse(). That call
 * declares no ServiceException, but every getter here does. A protocol error can therefore surface
 * on any single field read rather than when the object is obtained, so code reading several fields
 * should be ready for any one of them to fail. getVersionResponseAsBytes gives the whole response,
 * which is the only way to reach content that no getter names. Every other value comes back as a
 * String. That includes getHardwareRevisionNumber despite its name, so any numeric comparison
 * needs an explicit parse by the caller. Nothing here converts or validates the text.
 */
public interface VersionResponse {

    /**
     * Get the entire version response as bytes
     * 
     * @return S1 version response as bytes
     * @throws ServiceException In case of protocol errors
     */
    public byte[] getVersionResponseAsBytes() throws ServiceException;

    /**
     * Get the Customisation AID
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getCustomizationAID() throws ServiceException;

    /**
     * Get the Customisation Root
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getCustomizationRoot() throws ServiceException;

    /**
     * Get the eROM AID
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getEROMAID() throws ServiceException;

    /**
     * Get the eROM Root
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getEROMRoot() throws ServiceException;

    /**
     * Get the eROM Version
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getEROMVersion() throws ServiceException;

    /**
     * Get the Hash Public Key
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getHashPublicKey() throws ServiceException;

    /**
     * Get the Hardware Configuration Root
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getHardwareConfigurationRoot() throws ServiceException;

    /**
     * Get the Hardware Revision (number)
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getHardwareRevisionNumber() throws ServiceException;

    /**
     * Get the IMEI
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getIMEI() throws ServiceException;

    /**
     * Get the Loader AID
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getLoaderAID() throws ServiceException;

    /**
     * Get the Loader Root
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getLoaderRoot() throws ServiceException;

    /**
     * Get the Loader Version
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getLoaderVersion() throws ServiceException;

    /**
     * Get the Memory device Info
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getMemoryDeviceInfo() throws ServiceException;

    /**
     * Get the Product id
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getProductId() throws ServiceException;

    /**
     * Get the Protocol Version
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getProtocolVersion() throws ServiceException;

    /**
     * Get the SIM Lock Root
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getSIMLockRoot() throws ServiceException;

    /**
     * Get the SIN Version
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getSINVersion() throws ServiceException;

    /**
     * Get the Software AID
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getSoftwareAID() throws ServiceException;

    /**
     * Get the Software Root
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getSoftwareRoot() throws ServiceException;

    /**
     * Get the Root Status
     * 
     * @return String
     * @throws ServiceException in case of protocol error
     */
    public String getRootingStatus() throws ServiceException;
}
