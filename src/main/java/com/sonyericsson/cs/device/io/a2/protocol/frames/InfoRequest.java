/*
 * Builds a type 1 protrom message whose one data byte selects the information asked for.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.frame.Message;

/**
 * Asks the boot ROM for its information: 0 the ME domain, 1 the device information.
 */
public class InfoRequest extends Message {

    public InfoRequest(byte which) {
        super((byte) 1, new byte[] { which });
    }
}
