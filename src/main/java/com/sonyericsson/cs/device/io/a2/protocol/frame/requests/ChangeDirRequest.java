/*
 * Sends command 39 whose whole payload is one path, written through the inherited writeText
 * helper.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Changes the current directory.
 */
public class ChangeDirRequest extends ProtocolMessage {

    /**
     * Kept exactly as passed to the constructor. Nothing here checks for null or empty text before
     * it is written.
     */
    private final String path;

    public ChangeDirRequest(String path) {
        super(39, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }
}
