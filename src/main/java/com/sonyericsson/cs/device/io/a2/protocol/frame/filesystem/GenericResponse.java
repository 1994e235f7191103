/*
 * Builds a response with no data for the given code.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.filesystem;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * The answer of the phone that a request was done, without data.
 */
public class GenericResponse extends ProtocolMessage {

    private GenericResponse(int code) {
        super(code, true);
    }

    public static GenericResponse parse(int code, InputStream protocolStream) throws IOException {
        // Drains and discards any remaining bytes so the stream is fully consumed before the
        // response is returned.
        readAll(protocolStream);
        return new GenericResponse(code);
    }
}
