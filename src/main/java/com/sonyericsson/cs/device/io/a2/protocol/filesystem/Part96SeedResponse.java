/*
 * Parses a code-73 response, keeping every remaining stream byte as the seed.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The seed the phone answers in a part 96 authentication.
 */
public class Part96SeedResponse extends ProtocolMessage {

    private final byte[] data;

    private Part96SeedResponse(byte[] data) {
        super(73, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static Part96SeedResponse parse(InputStream protocolStream) throws IOException {
        // The seed is as long as whatever the stream holds; an empty stream yields a zero-length
        // array.
        return new Part96SeedResponse(readAll(protocolStream));
    }
}
