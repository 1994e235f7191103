/*
 * Builds command 3, which has no payload and probes the loader. read ignores its stream, because
 * there is nothing to decode.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the loader for its capabilities.
 */
public class ProbeRequest extends ProtocolMessage {

    public ProbeRequest() {
        super(3, false);
    }

    public static ProbeRequest read(InputStream protocolStream) throws IOException {
        return new ProbeRequest();
    }
}
