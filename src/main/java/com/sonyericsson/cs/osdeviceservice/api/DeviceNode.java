/*
 * An immutable record of one USB device as the native device layer reports it: its instance id,
 * description, name, serial port, USB position and vendor and product ids. Nodes reach listeners
 * inside d events and come back from the e and f lookups. The class defines no equals of its own,
 * so two nodes for the same device compare equal only when they are the same object.
 */
package com.sonyericsson.cs.osdeviceservice.api;

/**
 * A USB device node, as the operating system's device layer describes it.
 */
public class DeviceNode {
    public static boolean h;
    private final UniqueDeviceId uniqueDeviceId;
    private final String description;
    private final String name;
    private final String portName;
    private final USBLocation usbLocation;
    private final VidPid vidPid;

    public DeviceNode( UniqueDeviceId uniqueDeviceId, String description, String name, String portName,
                       USBLocation usbLocation, VidPid vidPid ) {
        this.uniqueDeviceId = uniqueDeviceId;
        this.description = description;
        this.name = name;
        this.portName = portName;
        this.usbLocation = usbLocation;
        this.vidPid = vidPid;
    }

    public UniqueDeviceId getUniqueDeviceId() {
        return uniqueDeviceId;
    }

    /**
     * Returns the same id as getUniqueDeviceId.
     */
    public UniqueDeviceId getDeviceIdentity() {
        return uniqueDeviceId;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    /**
     * @return The serial port name ("COMn") of the device, or null.
     */
    public String getPortName() {
        return portName;
    }

    public USBLocation getUSBLocation() {
        return usbLocation;
    }

    public VidPid getVidPid() {
        return vidPid;
    }

    /**
     * Returns the same value as getVidPid.
     */
    public VidPid d() {
        return vidPid;
    }

    @Override
    public String toString() {
        // Shows only the id; a null id prints as 'null'.
        return String.valueOf( uniqueDeviceId );
    }
}
