/*
 * Splits a SIN stream into a header of one maximum packet and the remainder, and sends them as two
 * request and response rounds on the channel.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.device.io.s1.protocol.payloads.ByteSequence;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Sends a SIN file: its first packet as the header (command 5), the rest as its data (command 6).
 */
public class ProtocolInitializer {

    private final S1Transport transport = new S1Transport();

    public void initialize(final GenericCommunicationChannel channel, final InputStream sinFile, final long timeout)
            throws IOException {
        // The buffer is one maximum packet long, taken from the channel's Device record.
        final byte[] header = new byte[DeviceNameResolver.getInstance().resolve(channel).getMaxPacketLength()];
        // copyOf trims the buffer to the count read, so a file shorter than a packet is not padded
        // with zeros.
        final int length = StreamUtils.fillArray(sinFile, header);
        transport.sendRequest(channel, new ByteSequence(Arrays.copyOf(header, length)), timeout);
        // Each stage waits for its own acknowledgement, so the data goes out only after the header
        // was accepted.
        transport.readResponse(channel, 5, timeout);
        // Continues from where the header read stopped, so no byte is sent twice.
        transport.sendStream(channel, sinFile, timeout);
        transport.readResponse(channel, 6, timeout);
    }
}
