/*
 * Eager singleton: getInstance always returns the one instance built at class load, and start
 * clears DeviceManagerController's device restart handler so no device stays recorded as
 * restarting.
 */
package com.sonyericsson.cs.ma.devicecleanup;

import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;

/**
 * Cleans up the state that devices left behind.
 */
public final class DeviceCleanup {

    private static final DeviceCleanup INSTANCE = new DeviceCleanup();

    private DeviceCleanup() {
    }

    public static DeviceCleanup getInstance() {
        return INSTANCE;
    }

    /**
     * Forgets the devices that were being restarted.
     */
    public void start() {
        DeviceManagerController.getDeviceRestartHandler().clear();
    }
}
