package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler that restarts the phone.
 */
public class RebootCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.of(Capability.RESET, Capability.SHUTDOWN, Capability.STARTUP, Capability.SETSTARTUPINSERVICEMODE);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
