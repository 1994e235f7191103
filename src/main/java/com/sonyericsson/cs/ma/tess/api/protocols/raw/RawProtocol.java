package com.sonyericsson.cs.ma.tess.api.protocols.raw;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;

/**
 * Unframed byte exchange with the device. receiveData takes its own timeout argument, while
 * setReadTimeOut sets one separately; units are not stated.
 */
public interface RawProtocol extends Protocol {
    /**
     * Writes to device <i>data: (Type: byte[])</i>
     * 
     * @throws ServiceException in case of communication failure
     */
    public void sendData(byte[] data) throws ServiceException;

    /**
     * Read from device <i>returns: response (Type: byte[])</i>
     * 
     * @return response Data read from the device.
     * @throws ServiceException in case of communication failure
     */
    public byte[] receiveData(int timeout) throws ServiceException;

    /**
     * Set read timeout to device
     * 
     * @throws ServiceException in case of communication failure
     */
    public void setReadTimeOut(int timeout) throws ServiceException;
}
