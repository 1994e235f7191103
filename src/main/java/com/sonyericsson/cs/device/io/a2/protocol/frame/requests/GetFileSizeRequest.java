/*
 * Sends command 53 with a path. parse rebuilds the request from a stream by reading the same
 * single text value that writeTo writes.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks for the size of a file; the phone answers with error code 0 when it does not exist.
 */
public class GetFileSizeRequest extends ProtocolMessage {

    /**
     * No existence check happens here: the path is sent as given, and the answer shows whether the
     * file exists.
     */
    private final String path;

    public GetFileSizeRequest(String path) {
        super(53, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }

    public static GetFileSizeRequest parse(InputStream protocolStream) throws IOException {
        return new GetFileSizeRequest(readText(protocolStream));
    }
}
