/*
 * Sends command 44 with no payload. The class adds nothing beyond the number it gives to
 * ProtocolMessage.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

/**
 * Lists the directories of the current directory.
 */
public class ListDirectoriesRequest extends ProtocolMessage {

    public ListDirectoriesRequest() {
        super(44, false);
    }
}
