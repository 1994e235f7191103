/*
 * Builds a type 5 protrom message with one data byte, 1 when confirmed and 0 otherwise.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;

/**
 * Confirms the boot ROM's ready message.
 */
public class ConfirmMessage extends Message {

    public ConfirmMessage(boolean confirmed) {
        super((byte) 5, new byte[] { (byte) (confirmed ? 1 : 0) });
    }
}
