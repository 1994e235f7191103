/*
 * Sends command 14 with the address and then the length of the next firmware block, each written
 * by writeUnsignedInt. parse reads them back in the same order.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Announces the address and length of the next firmware block.
 */
public class RangePacket extends ProtocolMessage {

    /**
     * Both are held as long so that values beyond the int range, such as 0x80000000, stay
     * positive.
     */
    private final long address;
    private final long length;

    public RangePacket(long address, long length) {
        super(14, false);
        this.address = address;
        this.length = length;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeUnsignedInt(protocolStream, address);
        writeUnsignedInt(protocolStream, length);
    }

    public static RangePacket parse(InputStream protocolStream) throws IOException {
        // Two separate statements keep the address read before the length, mirroring writeTo.
        long address = readUnsignedInt(protocolStream);
        long length = readUnsignedInt(protocolStream);
        return new RangePacket(address, length);
    }
}
