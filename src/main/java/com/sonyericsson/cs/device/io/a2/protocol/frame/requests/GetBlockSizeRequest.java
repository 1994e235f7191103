/*
 * Sends command 78. Its only payload is a path naming the file system whose block size is wanted,
 * written by writeText.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Asks for the block size of the file system of a path.
 */
public class GetBlockSizeRequest extends ProtocolMessage {

    private final String path;

    public GetBlockSizeRequest(String path) {
        super(78, false);
        this.path = path;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        writeText(protocolStream, path);
    }
}
