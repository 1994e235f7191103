/*
 * Builds a type 4 protrom message with no data; readControlFrame maps type 4 to this class.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;

/**
 * The boot ROM's message that it is ready.
 */
public class ReadyMessage extends Message {

    public ReadyMessage() {
        super((byte) 4, new byte[0]);
    }
}
