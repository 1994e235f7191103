/*
 * Immutable holder that passes one DeviceSessionHandler, fixed at construction, to whoever needs
 * it; getHandler returns that same instance every time.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.devicemanager.context;

import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionHandler;

/**
 * What the device manager tells of devices.
 */
public class DeviceManagerContext {

    private final DeviceSessionHandler handler;

    public DeviceManagerContext(final DeviceSessionHandler handler) {
        this.handler = handler;
    }

    public DeviceSessionHandler getHandler() {
        return handler;
    }
}
