/*
 * Builds command 11, which has no payload and restarts the phone. read consumes nothing and always
 * returns a new request.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Restarts the phone.
 */
public class ResetRequest extends ProtocolMessage {

    public ResetRequest() {
        super(11, false);
    }

    public static ResetRequest read(InputStream protocolStream) throws IOException {
        return new ResetRequest();
    }
}
