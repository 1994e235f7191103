/*
 * Provides one shared default instance, created when the class loads and returned by every
 * getDefault call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * Settings of the device manager.
 */
public class DeviceManagerSettings {

    private static final DeviceManagerSettings DEFAULT = new DeviceManagerSettings();

    public static DeviceManagerSettings getDefault() {
        return DEFAULT;
    }
}
