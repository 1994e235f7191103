/*
 * Sends command 18 with two numbers, startAddress and then address, followed by the raw data
 * bytes. The data has no length field, so it has to come last.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes data back to the flash memory.
 */
public class RestoreFlashRequest extends ProtocolMessage {

    private final long startAddress;
    private final long address;
    /**
     * Kept by reference. A null array makes write throw NullPointerException when the request is
     * sent.
     */
    private final byte[] data;

    public RestoreFlashRequest(long startAddress, long address, byte[] data) {
        super(18, false);
        this.startAddress = startAddress;
        this.address = address;
        this.data = data;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, startAddress);
        writeUnsignedInt(protocolStream, address);
        protocolStream.write(data);
    }
}
