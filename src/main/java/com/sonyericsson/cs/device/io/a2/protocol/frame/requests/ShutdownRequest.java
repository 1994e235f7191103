/*
 * Builds command 0, which has no payload and turns the phone off. read ignores its stream and
 * always returns a new request.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Turns the phone off.
 */
public class ShutdownRequest extends ProtocolMessage {

    public ShutdownRequest() {
        super(0, false);
    }

    public static ShutdownRequest read(InputStream protocolStream) throws IOException {
        return new ShutdownRequest();
    }
}
