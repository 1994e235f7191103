/*
 * Device handler that also exposes the handshake result of its open connection.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;

/**
 * A device handler that holds an open connection.
 */
public interface ConnectedDeviceHandler extends DeviceHandler {

    DeviceHandshakeResult getConnection();
}
