/*
 * An immutable event that pairs an a kind, added or removed, with the DeviceNode it concerns, and
 * is handed to b listeners.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * A device change event: a device was added or removed.
 */
public class d {
    private final a type;
    private final DeviceNode deviceNode;

    public d( a type, DeviceNode deviceNode ) {
        this.type = type;
        this.deviceNode = deviceNode;
    }

    public a getType() {
        return type;
    }

    public DeviceNode getDeviceNode() {
        return deviceNode;
    }
}
