/*
 * Sends command 54 with a path as its only payload, and can rebuild the same request from a
 * stream. writeTo and parse must stay symmetric: the one text value that writeText writes is the
 * one that readText reads back.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates a directory.
 */
public class CreateDirectoryRequest extends ProtocolMessage {

    private final String path;

    public CreateDirectoryRequest(String path) {
        super(54, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }

    /**
     * Reads exactly one text value, the counterpart of writeTo above, and nothing else from the
     * stream.
     */
    public static CreateDirectoryRequest parse(InputStream protocolStream) throws IOException {
        return new CreateDirectoryRequest(readText(protocolStream));
    }
}
