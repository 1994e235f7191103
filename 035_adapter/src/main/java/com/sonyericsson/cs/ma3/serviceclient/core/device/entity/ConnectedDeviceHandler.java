package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.identification.IdentificationRunner;

/**
 * A device handler that holds an open connection.
 */
public interface ConnectedDeviceHandler extends DeviceHandler {

    DeviceConnection getConnection();

    /**
     * An open connection to the device.
     */
    interface DeviceConnection {

        IdentificationRunner getIdentificationRunner();
    }
}
