/*
 * Covers the flash work, from the handshake and loader readiness, through dumping, restoring and
 * scanning flash, to setting the boot loader flag. It shares only HANDSHAKE with the handshake and
 * protocol handlers.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler that flashes the phone.
 */
public class FlashCommand extends CommandSet {

    public FlashCommand() {
        super(EnumSet.of(Capability.HANDSHAKE, Capability.READYTORECEIVELOADER, Capability.DUMPFLASH, Capability.RESTOREFLASH, Capability.FLASHCOMPLETE, Capability.SETFLASHPROPERTIES, Capability.GETFLASHSTATISTICS, Capability.CALCDYNAMICCRC, Capability.BITERRORSCAN, Capability.SETECCMODE, Capability.ENABLEUSBHIGHSPEED, Capability.SETBOOTLOADERFLAG));
    }
}
