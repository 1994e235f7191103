/*
 * Builds command 2, which has no payload and asks for the loader's status. read ignores the
 * stream, because the request carries nothing beyond its number.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks the loader for its status and flash properties.
 */
public class ReadStatusRequest extends ProtocolMessage {

    public ReadStatusRequest() {
        super(2, false);
    }

    public static ReadStatusRequest read(InputStream protocolStream) throws IOException {
        return new ReadStatusRequest();
    }
}
