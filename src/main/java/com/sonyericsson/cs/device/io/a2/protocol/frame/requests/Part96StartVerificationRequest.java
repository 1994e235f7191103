/*
 * Sends command 71 with no payload, the step that opens the part 96 flow.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Starts a part 96 authentication.
 */
public class Part96StartVerificationRequest extends ProtocolMessage {

    public Part96StartVerificationRequest() {
        super(71, false);
    }
}
