// Stand-in for the native DFU library.
package com.sonyericsson.cs.device.io.dfu.protocol.utils;

import com.sonyericsson.cs.standin.DfuDevice;

import java.io.IOException;

/**
 * Stand-in for the native DFU library (not the real one): reads the descriptors of the stand-in DFU devices
 * ({@link DfuDevice}) by their device id.
 */
public class DFUNativeLayerImpl implements DFUNativeLayer {

    @Override
    public String[] getIdentifiers(String deviceId) throws IOException {
        return DfuDevice.forId(deviceId).identifiers;
    }

    @Override
    public int getPacketSize(String deviceId) throws IOException {
        return DfuDevice.forId(deviceId).packetSize;
    }

    @Override
    public byte getBmAttributes(String deviceId) throws IOException {
        return DfuDevice.forId(deviceId).attributes;
    }
}
