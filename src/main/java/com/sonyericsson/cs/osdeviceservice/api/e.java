/*
 * The native device layer. It looks up nodes and USB locations by instance id text, lists the ids
 * of connected devices, and takes the NativeCallbackInterface that plug events go to.
 */
package com.sonyericsson.cs.osdeviceservice.api;

import java.io.IOException;

/**
 * The operating system's native device layer.
 */
public interface e {
    DeviceNode getDeviceNode( String uniqueDeviceId ) throws IllegalArgumentException;

    String[] getUniqueDeviceIdForConnectedDevices() throws IOException;

    void setCallbackInterface( NativeCallbackInterface callback );

    USBLocation getUSBLocationForUniqueDeviceId( String uniqueDeviceId ) throws IOException, IllegalArgumentException;
}
