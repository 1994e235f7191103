/*
 * Creates the session for a device entity and its device. The device manager passes its own
 * implementation to each ScriptExecutor.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;

/**
 * Creates the session of a device.
 */
public interface DeviceSessionFactory {

    DeviceSession createSession(DeviceEntity entity, Device device);
}
