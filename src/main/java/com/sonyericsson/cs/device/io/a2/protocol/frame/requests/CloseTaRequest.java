/*
 * Builds command 62, which has no payload and closes the TA partition opened earlier by
 * OpenTaRequest. read consumes nothing from the stream and returns a new request each time.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Closes the open TA partition.
 */
public class CloseTaRequest extends ProtocolMessage {

    public CloseTaRequest() {
        super(62, false);
    }

    public static CloseTaRequest read(InputStream protocolStream) throws IOException {
        return new CloseTaRequest();
    }
}
