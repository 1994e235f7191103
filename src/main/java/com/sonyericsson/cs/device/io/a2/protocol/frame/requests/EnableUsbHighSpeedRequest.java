/*
 * Sends command 76 with no payload, because writeTo is not overridden.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Switches the phone to USB high speed.
 */
public class EnableUsbHighSpeedRequest extends ProtocolMessage {

    public EnableUsbHighSpeedRequest() {
        super(76, false);
    }
}
