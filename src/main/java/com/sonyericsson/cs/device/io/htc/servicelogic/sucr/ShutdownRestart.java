/*
 * Wraps a device shutdown as a RestartOperation. Execute asks the owning SoftwareRefreshService
 * for its HTC protocol and shuts down the channel given at construction.
 */
package com.sonyericsson.cs.device.io.htc.servicelogic.sucr;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;

import java.io.IOException;

/**
 * Encapsulates the shutdown command.
 */
class ShutdownRestart implements RestartOperation {
    final SoftwareRefreshService owner;
    private final GenericCommunicationChannel channel;

    ShutdownRestart(SoftwareRefreshService owner, GenericCommunicationChannel channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public void execute() throws ServiceException {
        try {
            SoftwareRefreshService.getProtocol(owner).shutdown(channel);
        } catch (IOException ie) {
            // Only the message is kept, and the IOException itself is not attached as the cause.
            throw new ServiceException(ie.getMessage());
        }
    }
}
