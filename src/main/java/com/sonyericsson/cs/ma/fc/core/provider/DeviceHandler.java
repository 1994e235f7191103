package com.sonyericsson.cs.ma.fc.core.provider;

/**
 * Service interface of the device handler.
 */
public interface DeviceHandler {
}
