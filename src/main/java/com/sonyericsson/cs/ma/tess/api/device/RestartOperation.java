package com.sonyericsson.cs.ma.tess.api.device;

import com.sonyericsson.cs.ma.tess.api.ServiceException;

/**
 * Restart Operation interface defines the method that will be called to restart
 * the device.
 *
 */
public interface RestartOperation {

    /**
     * Implement the specific way how to restart the device.
     *
     * @throws ServiceException
     */
    void execute() throws ServiceException;

}
