/*
 * Builds command 48, which has no payload and reads the current file instead of one named by a
 * path. parse reads nothing.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the current file.
 */
public class ReadFileRequest extends ProtocolMessage {

    public ReadFileRequest() {
        super(48, false);
    }

    public static ReadFileRequest parse(InputStream protocolStream) throws IOException {
        return new ReadFileRequest();
    }
}
