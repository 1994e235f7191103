package com.sonyericsson.cs.device.protocol.authenticate;

import com.sonyericsson.cs.generic.annotation.Exported;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

@Exported
public interface Part96AuthenticatingProtocol
{
    public static final byte[] METHOD_PART96 = { 0x00, 0x00 };
    public static final byte[] PART96_INIT_VERIFICATION = { 0x00 };
    public static final byte[] STATE_ZERO = { 0x00, 0x00 };
    public static final byte[] STATE_ONE = { 0x00, 0x01 };
    public static final byte[] STATE_TWO = { 0x00, 0x02 };

    /**
     * Start verification.
     * 
     * @param channel
     *            - GenericCommunicationChannel
     */
    public byte[] part96StartVerification(GenericCommunicationChannel channel, boolean isMtd)
        throws IOException;

    /**
     * Send seed to the device and return the corresponding challenge
     * 
     * @param channel
     *            - A {@link GenericCommunicationChannel} towards the device.
     * @param seed
     *            - the seed.
     * @return the challenge.
     * @throws IOException
     *             on IO errors
     */
    public byte[] part96SendRandomSeed(GenericCommunicationChannel channel,
        boolean isMtd, byte[] seed) throws IOException;

    /**
     * Send response to the seed
     * 
     * @param channel
     *            - A {@link GenericCommunicationChannel} towards the device.
     * @param challengeResponse
     *            - The response to the seed.
     * @throws IOException
     *             On IO errors
     */
    public byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel channel, boolean isMtd,
        byte[] challengeResponse) throws IOException;
}
