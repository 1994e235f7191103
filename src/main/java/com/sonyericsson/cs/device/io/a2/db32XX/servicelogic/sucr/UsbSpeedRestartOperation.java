/*
 * During a device restart, switches the owning logic's current channel to USB high speed, wrapping
 * any IOException into a ServiceException carrying only its message.
 */
package com.sonyericsson.cs.device.io.a2.db32XX.servicelogic.sucr;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class UsbSpeedRestartOperation implements RestartOperation {
    /**
     * The owner is read when execute runs, so its current channel is used.
     */
    final SoftwareUpdateServiceLogic  owner;

    UsbSpeedRestartOperation(final SoftwareUpdateServiceLogic owner) {
        this.owner = owner;
    }
    @Override
    public void execute() throws ServiceException {
        try {
            owner.getA2Protocol().enableUSBHighSpeed(owner.getChannel());
        } catch (IOException e) {
            throw new ServiceException(e.getMessage());
        }
        
    }
}
