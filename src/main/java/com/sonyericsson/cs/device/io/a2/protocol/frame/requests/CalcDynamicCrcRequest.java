/*
 * Sends command 75 with no payload, because the class never overrides writeTo.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Lets the phone compute the checksum of its dynamic area.
 */
public class CalcDynamicCrcRequest extends ProtocolMessage {

    public CalcDynamicCrcRequest() {
        super(75, false);
    }
}
