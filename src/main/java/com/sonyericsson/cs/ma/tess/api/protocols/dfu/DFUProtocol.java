package com.sonyericsson.cs.ma.tess.api.protocols.dfu;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * DFU interface.
 * 
 * 
 */
public interface DFUProtocol extends Protocol {

    /**
     * Command for sending file over DFU.
     * 
     * @param file tessfile to be sent.
     * @throws ServiceException Exception raised in the case of communication failure
     */
    public void sendFile(TessFile file) throws ServiceException;

    /**
     * How the device identifies itself.
     * 
     * @return The Model as String
     * @throws ServiceException in case of failure to execute command
     */
    public String getModel() throws ServiceException;

    /**
     * Uniquely identifies a particular version of software.
     * 
     * @return String representing the identifier to the software version in the device.
     * @throws ServiceException in case of failure to execute command
     */
    public String getSoftwareId() throws ServiceException;

    /**
     * Version of the software in the device.
     * 
     * @return String representing the software version in the device
     * @throws ServiceException in case of failure to execute command
     */
    public String getSoftwareVersion() throws ServiceException;

    /**
     * Get the serialnumber.
     * 
     * @return String The String containing serialnumber.
     * @throws ServiceException in case of failure to execute command
     */
    public String getSerialNumber() throws ServiceException;
}
