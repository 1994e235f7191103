/*
 * Builds command 46, which has no payload. parse ignores its stream and always returns a new
 * request, because there is nothing to decode.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for the list of files.
 */
public class FileListRequest extends ProtocolMessage {

    public FileListRequest() {
        super(46, false);
    }

    public static FileListRequest parse(InputStream protocolStream) throws IOException {
        return new FileListRequest();
    }
}
