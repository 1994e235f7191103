/*
 * Builds command 67, which has no payload and opens the part 22 flow. The seed (68) and challenge
 * response (69) requests follow it. read decodes nothing.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Starts a part 22 authentication.
 */
public class Part22StartVerificationRequest extends ProtocolMessage {

    public Part22StartVerificationRequest() {
        super(67, false);
    }

    public static Part22StartVerificationRequest read(InputStream protocolStream) throws IOException {
        return new Part22StartVerificationRequest();
    }
}
