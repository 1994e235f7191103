package com.sonyericsson.cs.device.protocol.authenticate;

import com.sonyericsson.cs.generic.annotation.Exported;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@Exported
public interface Part22AuthenticatingProtocol
{

    /**
     * Start verification.
     * 
     * @param channel
     *            - GenericCommunicationChannel
     */
    public void part22StartVerification(GenericCommunicationChannel channel)
        throws IOException;

    /**
     * Send seed of random to phone.
     * 
     * @param channel
     *            - GenericCommunicationChannel
     * @param randomPart
     *            - byte[] containing the random part of the seed.
     * @return byte[] containing the response to the seed.
     */
    public byte[] part22SendRandomSeed(GenericCommunicationChannel channel,
        byte[] randomPart) throws IOException;

    /**
     * Send challenge response to phone.
     * 
     * @param channel
     *            - GenericCommunicationChannel
     * @param challengeResponse
     *            - byte[] containing the challenge response.
     */
    public void part22SendChallengeResponseToPhone(GenericCommunicationChannel channel,
        byte[] challengeResponse) throws IOException;
}
