/*
 * Sends command 17 with two numbers, each written by writeUnsignedInt: first the start address,
 * then the range.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads a range of the flash memory.
 */
public class DumpFlashRequest extends ProtocolMessage {

    private final long startAddress;
    private final long range;

    public DumpFlashRequest(long startAddress, long range) {
        super(17, false);
        this.startAddress = startAddress;
        this.range = range;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        // The start address goes first and the range second. Swapping these lines swaps the
        // meaning of the two numbers on the wire.
        writeUnsignedInt(protocolStream, startAddress);
        writeUnsignedInt(protocolStream, range);
    }
}
