/*
 * Named device entity that keeps integer values in a map under the object's lock. A later setValue
 * for the same key replaces the earlier value.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A device entity of a name, with its values.
 */
public class DeviceEntityParameters implements ConfigurableDeviceEntity {

    private final String name;
    private final Map<Integer, Integer> values = new HashMap<Integer, Integer>();

    public DeviceEntityParameters(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized void setValue(final int key, final int value) {
        values.put(key, value);
    }

    /**
     * Gives just the name, so string concatenation shows the device name alone.
     */
    @Override
    public String toString() {
        return name;
    }
}
