/*
 * Parses a code-74 response, keeping all remaining stream bytes unchanged as raw statistics data.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The statistics of the flash memory.
 */
public class FlashStatisticsResponse extends ProtocolMessage {

    private final byte[] data;

    private FlashStatisticsResponse(byte[] data) {
        super(74, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static FlashStatisticsResponse parse(InputStream protocolStream) throws IOException {
        // No structure is read here; callers interpret the bytes, and an empty stream gives a
        // zero-length array.
        return new FlashStatisticsResponse(readAll(protocolStream));
    }
}
