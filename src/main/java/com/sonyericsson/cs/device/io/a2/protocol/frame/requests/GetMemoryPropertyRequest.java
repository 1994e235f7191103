/*
 * Sends command 5 with one number, the flash address, written by writeUnsignedInt.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads a property of the flash memory at an address.
 */
public class GetMemoryPropertyRequest extends ProtocolMessage {

    /**
     * Held as a long so that addresses beyond the int range, such as 0x80000000, stay positive
     * until they are written.
     */
    private final long address;

    public GetMemoryPropertyRequest(long address) {
        super(5, false);
        this.address = address;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, address);
    }
}
