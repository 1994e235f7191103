package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Opens a device connection on a communication channel: the identification runner that the program registered.
 */
public class ChannelDeviceConnector {

    private final GenericCommunicationChannel channel;

    public ChannelDeviceConnector(final GenericCommunicationChannel channel) {
        this.channel = channel;
    }

    public ConnectedDeviceHandler.DeviceConnection connect() throws IOException {
        if (channel == null) {
            throw new IOException();
        }
        final BundleContext context = FrameworkUtil.getBundle(ChannelDeviceConnector.class).getBundleContext();
        final ServiceReference reference = context.getServiceReference(IdentificationRunner.class.getName());
        if (reference == null) {
            throw new IOException(IdentificationRunner.class.getName());
        }
        final IdentificationRunner runner = (IdentificationRunner) context.getService(reference);
        return new ConnectedDeviceHandler.DeviceConnection() {
            public IdentificationRunner getIdentificationRunner() {
                return runner;
            }
        };
    }
}
