/*
 * Builds command 40, which has no payload. It asks about the current file rather than a named one,
 * so no path is needed, and parse reads nothing.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for the information of the current file.
 */
public class FileInfoRequest extends ProtocolMessage {

    public FileInfoRequest() {
        super(40, false);
    }

    public static FileInfoRequest parse(InputStream protocolStream) throws IOException {
        return new FileInfoRequest();
    }
}
