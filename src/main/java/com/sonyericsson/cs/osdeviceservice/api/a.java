/*
 * The two kinds of device change: added and removed.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * The kind of a device change event.
 */
public enum a {
    DEVICE_ADDED, DEVICE_REMOVED
}
