/*
 * Sends command 41 whose payload is the path of the file to delete, written by writeText. This
 * class offers no parse method.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Deletes a file.
 */
public class DeleteFileRequest extends ProtocolMessage {

    private final String path;

    public DeleteFileRequest(String path) {
        super(41, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }
}
