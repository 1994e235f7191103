/*
 * Sends command 73 with the raw seed bytes as its entire payload and no length field. There is no
 * parse method, unlike the part 22 version.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frame.requests;

import com.sonyericsson.cs.device.io.a2.protocol.frame.ProtocolMessage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the random seed of a part 96 authentication.
 */
public class Part96SendSeedRequest extends ProtocolMessage {

    private final byte[] seed;

    public Part96SendSeedRequest(byte[] seed) {
        super(73, false);
        this.seed = seed;
    }

    @Override
    public void writeTo(OutputStream protocolStream) throws IOException {
        protocolStream.write(seed);
    }
}
