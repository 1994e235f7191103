package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler that resets the phone's settings and lock.
 */
public class PhoneResetCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.of(Capability.PHONERESET, Capability.PHONELOCKRESET, Capability.RESETCOUNTERS);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
