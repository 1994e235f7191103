/*
 * Parses a code-17 response by keeping every remaining stream byte as the flash data.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The flash memory read from the phone.
 */
public class DumpFlashResponse extends ProtocolMessage {

    private final byte[] data;

    private DumpFlashResponse(byte[] data) {
        super(17, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static DumpFlashResponse parse(InputStream protocolStream) throws IOException {
        // The stream is read to its end, so an empty dump gives a zero-length array, not null.
        return new DumpFlashResponse(readAll(protocolStream));
    }
}
