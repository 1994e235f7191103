/*
 * Sends command 77 with a single byte that selects the error correction mode.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the error correction mode of the flash memory.
 */
public class SetEccModeRequest extends ProtocolMessage {

    private final byte mode;

    public SetEccModeRequest(byte mode) {
        super(77, false);
        this.mode = mode;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        // write(int) sends the low 8 bits, so a negative byte such as -1 goes out as 0xFF.
        protocolStream.write(mode);
    }
}
