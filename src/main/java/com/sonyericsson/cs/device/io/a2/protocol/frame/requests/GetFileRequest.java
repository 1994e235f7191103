/*
 * Sends command 49 naming a file by its path. ReadFileRequest, by contrast, reads the current file
 * and sends no path.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads a file.
 */
public class GetFileRequest extends ProtocolMessage {

    private final String path;

    public GetFileRequest(String path) {
        super(49, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }
}
