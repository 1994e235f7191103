package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A unit that is a device of its own.
 */
public interface StandaloneUnitEntity extends UnitEntity {
}
