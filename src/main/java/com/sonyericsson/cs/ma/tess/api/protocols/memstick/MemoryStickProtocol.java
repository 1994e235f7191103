package com.sonyericsson.cs.ma.tess.api.protocols.memstick;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * Service which allows sending tess-files to memorystick.
 * 
 * 
 */
public interface MemoryStickProtocol extends Protocol {

    /**
     * Sends file to memory stick.
     * 
     * @param source TessFile of type TessFile to be added into memory stick.
     * @throws ServiceException in case of error
     */
    public void sendFile(TessFile source) throws ServiceException;

    /**
     * Gets a list of the drive letters used for devices
     * 
     * @return String[] The list of all drive letters with this devices
     * @throws ServiceException in case of error
     */
    public String[] getDriveList() throws ServiceException;

    /**
     * Sets the drive letter to the specific device identified by its ID
     * 
     * @throws ServiceException in case of error
     */
    public void setDriveLetter(int deviceId) throws ServiceException;
}
