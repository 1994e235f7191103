/*
 * Sends command 70 with no payload. The class adds nothing beyond the number it gives to
 * ProtocolMessage.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Asks for the authentication methods the phone supports.
 */
public class GetAuthMethodsRequest extends ProtocolMessage {

    public GetAuthMethodsRequest() {
        super(70, false);
    }
}
