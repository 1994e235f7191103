package com.sonyericsson.cs.device.io.dfu.protocol.utils;

import java.io.IOException;

/**
 * The native layer of the DFU devices: what their USB descriptors tell, by device id.
 */
public interface DFUNativeLayer {

    /**
     * @param deviceId
     *            the unique id of the device
     * @return the identifiers of the device, in the order of {@link IdentifierType}
     */
    String[] getIdentifiers(String deviceId) throws IOException;

    /**
     * @param deviceId
     *            the unique id of the device
     * @return the largest number of bytes of one download request
     */
    int getPacketSize(String deviceId) throws IOException;

    /**
     * @param deviceId
     *            the unique id of the device
     * @return the bmAttributes of the DFU functional descriptor
     */
    byte getBmAttributes(String deviceId) throws IOException;
}
