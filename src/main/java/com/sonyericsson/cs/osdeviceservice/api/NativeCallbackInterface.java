/*
 * Receives DeviceNode instances from the native device layer as devices are plugged in or removed.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * Called by the native device layer when a device is plugged in or out.
 */
public interface NativeCallbackInterface {
    void callbackDeviceAdded( DeviceNode node );

    void callbackDeviceRemoved( DeviceNode node );
}
