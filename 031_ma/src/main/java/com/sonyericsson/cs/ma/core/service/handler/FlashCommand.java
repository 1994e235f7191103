package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler that flashes the phone.
 */
public class FlashCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.of(Capability.HANDSHAKE, Capability.READYTORECEIVELOADER, Capability.DUMPFLASH, Capability.RESTOREFLASH, Capability.FLASHCOMPLETE, Capability.SETFLASHPROPERTIES, Capability.GETFLASHSTATISTICS, Capability.CALCDYNAMICCRC, Capability.BITERRORSCAN, Capability.SETECCMODE, Capability.ENABLEUSBHIGHSPEED, Capability.SETBOOTLOADERFLAG);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
