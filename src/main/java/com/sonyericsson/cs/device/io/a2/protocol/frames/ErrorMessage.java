/*
 * Wraps the data of a received type 3 protrom message unchanged; readControlFrame creates it.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;

/**
 * The boot ROM's answer that a request failed.
 */
public class ErrorMessage extends Message {

    public ErrorMessage(byte[] data) {
        super((byte) 3, data);
    }
}
