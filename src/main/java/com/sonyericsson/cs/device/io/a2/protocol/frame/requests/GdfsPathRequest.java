/*
 * Builds a request for a GDFS partition's path that has no payload. Part 0 maps to command 20 and
 * every other part to 27, and parse only passes part along.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for the path of a GDFS partition.
 */
public class GdfsPathRequest extends ProtocolMessage {

    public GdfsPathRequest(int part) {
        super(part == 0 ? 20 : 27, false);
    }

    public static GdfsPathRequest parse(InputStream protocolStream, int part) throws IOException {
        return new GdfsPathRequest(part);
    }
}
