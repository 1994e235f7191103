/*
 * Contract for removing a device from the set of devices being restarted.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.RestartingDevice;

/**
 * Keeps the devices that are being restarted.
 */
public interface DeviceRestartHandler {

    void removeRestartingDevice(RestartingDevice device);
}
