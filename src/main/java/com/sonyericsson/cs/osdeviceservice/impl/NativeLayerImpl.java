package com.sonyericsson.cs.osdeviceservice.impl;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.e;

import java.io.IOException;

/**
 * OSDeviceService Native API imp.
 *
 */
@com.sonyericsson.cs.generic.j.a
class NativeLayerImpl implements e {

    /**
     * {@inheritDoc}
     */
    public native DeviceNode getDeviceNode(String uniqueDeviceId)
            throws IllegalArgumentException;

    /**
     * {@inheritDoc}
     */
    public native String[] getUniqueDeviceIdForConnectedDevices()
            throws IOException;

    /**
     * {@inheritDoc}
     */
    public native void setCallbackInterface(NativeCallbackInterface callback);

    /**
     * {@inheritDoc}
     */
    public native USBLocation getUSBLocationForUniqueDeviceId(
            String uniqueDeviceId) throws IOException,
            IllegalArgumentException;
}
