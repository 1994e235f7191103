/*
 * Lets device identification restart a device through a DeviceHandler. The restart action runs on
 * the caller's thread. Then, as in setActiveChannel, whatever channel the handler reports as
 * active is returned; the port ids are not used to choose a channel.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handling.execution.adapters;

import com.sonyericsson.cs.device.identification.ExceptionalRunnable;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceHandler;

import java.io.IOException;

/**
 * Restarts the device of a handler during identification; the device comes back on its channel.
 */
public class DeviceIdentificationAdapter implements IdentificationDeviceRestarter {

    private final DeviceHandler handler;

    public DeviceIdentificationAdapter(final DeviceHandler handler) {
        this.handler = handler;
    }

    public GenericCommunicationChannel restart(final ExceptionalRunnable restart, final long portId)
            throws IOException {
        restart.run();
        // Asked after the restart, so a channel the handler activated during the restart is picked
        // up.
        return handler.getActiveCommunicationChannel();
    }

    public GenericCommunicationChannel setActiveChannel(final String portId) throws IOException {
        return handler.getActiveCommunicationChannel();
    }
}
