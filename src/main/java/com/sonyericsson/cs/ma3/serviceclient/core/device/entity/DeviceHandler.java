package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * Handles a connected device.
 */
public interface DeviceHandler extends Device {
}
