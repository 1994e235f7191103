/*
 * Restart step passed to connection.restart that enables USB high speed through the owning
 * FlashServiceLogic's protocol and current channel, turning an IOException into a
 * ServiceException.
 */
package com.sonyericsson.cs.device.io.a2.db3350.servicelogic.cust;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

class UsbHighSpeedRestart implements RestartOperation {

    private final FlashServiceLogic flashServiceLogic;

    UsbHighSpeedRestart(FlashServiceLogic serviceLogic) {
        flashServiceLogic = serviceLogic;
    }

    @Override
    public void execute() throws ServiceException {
        try {
            flashServiceLogic.getA2Protocol().enableUSBHighSpeed(flashServiceLogic.getChannel());
        } catch (IOException e) {
            // Only the message is kept, not the original exception.
            throw new ServiceException(e.getMessage());
        }
    }
}
