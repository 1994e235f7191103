/*
 * Sends command 68 whose payload is the raw seed bytes, with no length prefix. parse therefore
 * treats every byte left in the stream as the seed.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the random seed of a part 22 authentication.
 */
public class Part22SendSeedRequest extends ProtocolMessage {

    /**
     * Stored by reference, so the array's contents at the moment writeTo runs are what is sent.
     */
    private final byte[] seed;

    public Part22SendSeedRequest(byte[] seed) {
        super(68, false);
        this.seed = seed;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(seed);
    }

    public static Part22SendSeedRequest parse(InputStream protocolStream) throws IOException {
        return new Part22SendSeedRequest(readAll(protocolStream));
    }
}
