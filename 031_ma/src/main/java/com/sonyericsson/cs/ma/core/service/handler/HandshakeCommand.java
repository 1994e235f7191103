package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler that only shakes hands with the phone.
 */
public class HandshakeCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.of(Capability.HANDSHAKE, Capability.GETPROTOCOLVERSION, Capability.GETVERSIONRESPONSE);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
