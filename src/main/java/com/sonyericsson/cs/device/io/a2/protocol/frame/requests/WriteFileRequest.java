/*
 * Builds command 66, which has no payload and writes the current file. read consumes nothing from
 * the stream.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Writes the current file.
 */
public class WriteFileRequest extends ProtocolMessage {

    public WriteFileRequest() {
        super(66, false);
    }

    public static WriteFileRequest read(InputStream protocolStream) throws IOException {
        return new WriteFileRequest();
    }
}
