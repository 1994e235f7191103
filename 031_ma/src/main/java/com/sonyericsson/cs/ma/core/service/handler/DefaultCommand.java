package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;
import java.util.Set;

/**
 * The handler of a platform with the full command set.
 */
public class DefaultCommand implements CommandSet {
    private static final Set<Capability> capabilities = EnumSet.allOf(Capability.class);

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
