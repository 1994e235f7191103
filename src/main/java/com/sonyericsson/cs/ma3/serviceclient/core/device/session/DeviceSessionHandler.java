/*
 * Receives added and removed events for devices from the device manager, and creates and removes
 * the session of each device and unit. The manager calls onDeviceAdded before any session of that
 * device can be created.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;

/**
 * Told by the device manager of devices and their units.
 */
public interface DeviceSessionHandler {

    DeviceSession createSession(DeviceEntity device, UnitEntity unit);

    void removeSession(DeviceEntity device, UnitEntity unit);

    void onDeviceAdded(DeviceEntity device);

    void onDeviceRemoved(DeviceEntity device);
}
