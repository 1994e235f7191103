/*
 * Sends command 69 whose payload is the raw challenge response, with no length prefix. parse
 * therefore takes every byte left in the stream as the response.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the challenge response of a part 22 authentication.
 */
public class Part22ChallengeResponseRequest extends ProtocolMessage {

    /**
     * Stored by reference and not copied, so the caller's later changes to the array show up in
     * what writeTo sends.
     */
    private final byte[] response;

    public Part22ChallengeResponseRequest(byte[] response) {
        super(69, false);
        this.response = response;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(response);
    }

    public static Part22ChallengeResponseRequest parse(InputStream protocolStream) throws IOException {
        return new Part22ChallengeResponseRequest(readAll(protocolStream));
    }
}
