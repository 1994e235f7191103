/*
 * Contract for a found device, known to callers by its name.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device that the device manager found.
 */
public interface DeviceEntity {

    String getName();
}
