/*
 * Has three capabilities, none of them HANDSHAKE, so supports(HANDSHAKE) is false on this handler.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler that resets the phone's settings and lock.
 */
public class PhoneResetCommand extends CommandSet {

    public PhoneResetCommand() {
        super(EnumSet.of(Capability.PHONERESET, Capability.PHONELOCKRESET, Capability.RESETCOUNTERS));
    }
}
