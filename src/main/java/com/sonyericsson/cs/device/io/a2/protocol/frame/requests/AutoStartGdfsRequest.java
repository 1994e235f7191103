/*
 * Builds the request that auto-starts a GDFS partition and carries no payload. The command number
 * depends only on part, and parse reads nothing from the stream.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts a GDFS partition.
 */
public class AutoStartGdfsRequest extends ProtocolMessage {

    public AutoStartGdfsRequest(int part) {
        // Part 0 gives command 21, and every other value, such as 1 or 7, gives 28.
        super(part == 0 ? 21 : 28, false);
    }

    public static AutoStartGdfsRequest parse(InputStream protocolStream, int part) throws IOException {
        return new AutoStartGdfsRequest(part);
    }
}
