/*
 * Sends command 72 with the raw challenge response as its whole payload and no length field.
 * Unlike the part 22 version, it offers no parse method.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the challenge response of a part 96 authentication.
 */
public class Part96ChallengeResponseRequest extends ProtocolMessage {

    private final byte[] response;

    public Part96ChallengeResponseRequest(byte[] response) {
        super(72, false);
        this.response = response;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(response);
    }
}
