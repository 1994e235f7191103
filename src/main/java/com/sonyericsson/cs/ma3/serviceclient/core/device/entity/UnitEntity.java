package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A unit of a device.
 */
public interface UnitEntity {
}
