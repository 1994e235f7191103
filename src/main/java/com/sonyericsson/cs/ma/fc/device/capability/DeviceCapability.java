/*
 * Single check, with no arguments, that tells whether a device is supported.
 */
package com.sonyericsson.cs.ma.fc.device.capability;

/**
 * Whether a device node is a supported device.
 */
public interface DeviceCapability {

    boolean isSupported();
}
