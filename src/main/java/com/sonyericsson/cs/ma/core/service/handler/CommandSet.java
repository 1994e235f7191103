/*
 * Each subclass fixes its capability set in its constructor. supports is a plain membership test,
 * so a capability not in the set is unsupported.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.Set;

/**
 * The capabilities of one phone platform's command handler.
 */
public abstract class CommandSet {
    private final Set<Capability> capabilities;

    protected CommandSet(Set<Capability> capabilities) {
        this.capabilities = capabilities;
    }

    public boolean supports(Capability capability) {
        return capabilities.contains(capability);
    }
}
