/*
 * A listener interface: handleDeviceChange receives each d event.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Listener of device change events.
 */
public interface b {
    void handleDeviceChange( d event );
}
