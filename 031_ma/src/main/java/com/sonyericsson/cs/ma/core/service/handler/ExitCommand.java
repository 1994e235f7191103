package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler that ends the session with the phone.
 */
public class ExitCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.of(Capability.SHUTDOWN);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
