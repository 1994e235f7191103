/*
 * A subset of ProtocolCommand's set: the handshake plus the two version queries, with no identity
 * reads.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler that only shakes hands with the phone.
 */
public class HandshakeCommand extends CommandSet {

    public HandshakeCommand() {
        super(EnumSet.of(Capability.HANDSHAKE, Capability.GETPROTOCOLVERSION, Capability.GETVERSIONRESPONSE));
    }
}
