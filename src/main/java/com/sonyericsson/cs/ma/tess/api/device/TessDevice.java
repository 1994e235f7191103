package com.sonyericsson.cs.ma.tess.api.device;

import com.sonyericsson.cs.ma.tess.api.ServiceException;

/**
 * A TessDevice is a TESS abstraction of a device i.e. the end point for TESS services.
 * These are very limited and included here to be available for multiple services.
 * Specific services and device capabilities are defined using the Interface class.
 *
 */
public interface TessDevice {

    /**
     * Restart the device.
     * TESS don't know how to restart a device, therefore the Service team need to implement how to
     * act by providing an implementation of the RestartOperation interface.
     *
     * @param restartOperation TESS Service team defined implementation of the restart interface.
     * @param timeout in ms, after which the operation will abort.
     * @throws ServiceException if it was not possible to restart the device.
     */
    void restart(RestartOperation restartOperation, long timeout) throws ServiceException;

}
