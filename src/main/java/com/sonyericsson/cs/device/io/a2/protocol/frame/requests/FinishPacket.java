/*
 * Builds command 16, which has no payload and closes a firmware transfer that also uses commands
 * 13 to 15. read decodes nothing.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Ends a firmware transfer.
 */
public class FinishPacket extends ProtocolMessage {

    public FinishPacket() {
        super(16, false);
    }

    public static FinishPacket read(InputStream protocolStream) throws IOException {
        return new FinishPacket();
    }
}
