/*
 * Sends command 80 with no payload. The class adds nothing beyond the number it gives to
 * ProtocolMessage.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Asks for the bit errors of the flash memory.
 */
public class GetBitErrorsRequest extends ProtocolMessage {

    public GetBitErrorsRequest() {
        super(80, false);
    }
}
