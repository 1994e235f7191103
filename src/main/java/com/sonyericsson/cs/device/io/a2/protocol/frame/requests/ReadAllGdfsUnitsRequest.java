/*
 * Builds a request that reads all units of a GDFS partition and has no payload. Part 0 maps to
 * command 24 and any other part to 31. parse only passes part along.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads all units of a GDFS partition.
 */
public class ReadAllGdfsUnitsRequest extends ProtocolMessage {

    public ReadAllGdfsUnitsRequest(int part) {
        super(part == 0 ? 24 : 31, false);
    }

    public static ReadAllGdfsUnitsRequest parse(InputStream protocolStream, int part) throws IOException {
        return new ReadAllGdfsUnitsRequest(part);
    }
}
