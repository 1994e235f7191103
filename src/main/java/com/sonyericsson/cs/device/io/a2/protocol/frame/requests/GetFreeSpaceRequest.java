/*
 * Sends command 52 with a path naming the file system to measure. parse rebuilds the request from
 * a stream by reading the one text value that writeTo writes.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks for the free space of the file system of a path.
 */
public class GetFreeSpaceRequest extends ProtocolMessage {

    private final String path;

    public GetFreeSpaceRequest(String path) {
        super(52, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }

    /**
     * Reads exactly one text value, the path, in step with writeTo, and nothing more from the
     * stream.
     */
    public static GetFreeSpaceRequest parse(InputStream protocolStream) throws IOException {
        return new GetFreeSpaceRequest(readText(protocolStream));
    }
}
