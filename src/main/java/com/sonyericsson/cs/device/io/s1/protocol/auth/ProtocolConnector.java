/*
 * Hands a SIN loader stream to a ProtocolInitializer, which sends its header and then its data as
 * commands 5 and 6, each waiting up to the given timeout. Each connector keeps its own sender and,
 * through it, its own S1Transport.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sends a SIN loader to the phone, as a SIN file; the phone then runs it.
 */
public class ProtocolConnector {

    private final ProtocolInitializer sender = new ProtocolInitializer();

    public void connect(final GenericCommunicationChannel channel, final InputStream sinLoader, final long timeout)
            throws IOException {
        sender.initialize(channel, sinLoader, timeout);
    }
}
