/*
 * Declares the DFU operations offered on top of GenericProtocol: four identifier reads and the
 * download of a whole DFU file. Each works over a DFUCommunicationChannel and may fail with
 * IOException.
 */
package com.sonyericsson.cs.device.io.dfu;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.DFUCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The Device Firmware Upgrade (DFU) protocol of a USB device: its identifiers and the download of a DFU file.
 */
public interface DFUProtocol extends GenericProtocol {

    /**
     * Each identifier getter works through the given channel, so it needs the device reachable on
     * that channel.
     */
    String getSerialNumber(DFUCommunicationChannel channel) throws IOException;

    String getModel(DFUCommunicationChannel channel) throws IOException;

    String getSoftwareId(DFUCommunicationChannel channel) throws IOException;

    String getSoftwareVersion(DFUCommunicationChannel channel) throws IOException;

    /**
     * Downloads a DFU file (the firmware followed by its 16-byte DFU suffix) to the device.
     *
     * @param channel
     *            the channel to the device
     * @param input
     *            the file
     * @param length
     *            the length of the file
     * @return true if the download succeeded
     * @throws IOException
     *             if the download failed
     */
    boolean sendFile(DFUCommunicationChannel channel, InputStream input, long length) throws IOException;
}
