/*
 * Parses a code-68 response, keeping every remaining stream byte as the seed.
 */
package com.sonyericsson.cs.device.io.a2.protocol.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The seed the phone answers in a part 22 authentication.
 */
public class Part22SeedResponse extends ProtocolMessage {

    private final byte[] data;

    private Part22SeedResponse(byte[] data) {
        super(68, true);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public static Part22SeedResponse parse(InputStream protocolStream) throws IOException {
        // The seed is as long as whatever the stream holds; an empty stream yields a zero-length
        // array.
        return new Part22SeedResponse(readAll(protocolStream));
    }
}
