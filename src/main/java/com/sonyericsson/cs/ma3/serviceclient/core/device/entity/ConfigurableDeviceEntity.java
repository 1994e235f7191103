/*
 * Device entity that accepts integer values stored under integer keys.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device entity with settable values.
 */
public interface ConfigurableDeviceEntity extends DeviceEntity {

    void setValue(int key, int value);
}
