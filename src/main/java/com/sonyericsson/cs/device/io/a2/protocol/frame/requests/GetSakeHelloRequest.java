/*
 * Sends command 79 with no payload, the step that opens a SAKE exchange.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Starts a SAKE authentication.
 */
public class GetSakeHelloRequest extends ProtocolMessage {

    public GetSakeHelloRequest() {
        super(79, false);
    }
}
