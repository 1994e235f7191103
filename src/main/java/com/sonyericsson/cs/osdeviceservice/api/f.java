/*
 * A device service that works with typed ids. It lists connected DeviceNode objects, adds and
 * removes b listeners for d events, and looks up a device's USBLocation.
 */
package com.sonyericsson.cs.osdeviceservice.api;

import java.io.IOException;
import java.util.List;

/**
 * The OS device service: the connected devices, and events as they come and go.
 */
public interface f {
    List<DeviceNode> getConnectedDevices() throws IOException;

    void addDeviceChangeEventListener( b listener );

    void removeDeviceChangeEventListener( b listener );

    USBLocation getUSBLocation( UniqueDeviceId uniqueDeviceId ) throws IllegalArgumentException, IOException;
}
