package com.sonyericsson.cs.ma.tess.api.protocols.at;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * AT commands interface
 * 
 * This interface handles the most common AT commands.
 * 
 * 
 */
public interface ATProtocol extends Protocol {

    /**
     * Result type of getATPlatform. The interface declares no call order, so nothing in the types
     * requires another command before that query.
     */
    public enum AT_PLATFORM {
        /**
         * INVALID is an ordinary constant, not null or an exception, so a switch over
         * getATPlatform's result needs a branch for it next to the real platforms. The trailing
         * comma before the semicolon is legal Java. New constants can go before the semicolon, but
         * inserting or reordering changes ordinal() values for any code that stores or compares
         * them.
         */
        YAP, ZEUS, YAP3G, INVALID, ;
    }

    /**
     * Startup USB.
     * 
     * @throws ServiceException in case of failure to execute command
     */
    public void startupUSB() throws ServiceException;

    /**
     * Restart the Device
     * 
     * @throws ServiceException in case of failure to execute command
     */
    public void restartDevice() throws ServiceException;

    /**
     * Disable Echo for Communication
     * 
     * @throws ServiceException in case of failure to execute command
     */
    public void disableEcho() throws ServiceException;

    /**
     * Select the TE character set.
     * 
     * @throws ServiceException in case of failure to execute command
     */
    public void selectTECharSet() throws ServiceException;

    /**
     * Sets the boot flag.
     * 
     * @throws ServiceException in case of failure to execute command
     */
    public void setBootFlag() throws ServiceException;

    /**
     * Get the device IMEI. <br>
     * <b><i>returns: String</i></b>
     * 
     * @return imei The String of IMEI number.
     * @throws ServiceException in case of failure to execute command
     */
    public String getIMEI() throws ServiceException;

    /**
     * Get the device type as ACPU ID.<br>
     * 
     * @return ACPUID The String of ACPU ID
     * @throws ServiceException in case of failure to execute command
     */
    public String getACPU() throws ServiceException;

    /**
     * Checks if the device is activated
     * 
     * @return boolean True if the device is activated
     * @throws ServiceException in case of failure to execute command
     */
    public boolean isActivated() throws ServiceException;

    /**
     * Get the CDA Id.
     * 
     * @return String String containing the CDA Id for the phone.
     * @throws ServiceException in case of failure to execute command
     */
    public String getCDAId() throws ServiceException;

    /**
     * Software Information.
     * 
     * @return String Software info from the phone
     * @throws ServiceException in case of failure to execute command
     */
    public String getSoftwareInfo() throws ServiceException;

    /**
     * Get the AT Platform type.
     * 
     * @return The platform type
     * @throws ServiceException in case of failure to execute command
     */
    public ATProtocol.AT_PLATFORM getATPlatform() throws ServiceException;

}
