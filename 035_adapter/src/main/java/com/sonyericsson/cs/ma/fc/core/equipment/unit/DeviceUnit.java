package com.sonyericsson.cs.ma.fc.core.equipment.unit;

/**
 * A unit of a connected device.
 */
public interface DeviceUnit {
}
