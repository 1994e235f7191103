/*
 * Wraps the data of a received type 2 protrom message unchanged; readControlFrame creates it.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;

/**
 * The information the boot ROM answers.
 */
public class InfoResponse extends Message {

    public InfoResponse(byte[] data) {
        super((byte) 2, data);
    }
}
