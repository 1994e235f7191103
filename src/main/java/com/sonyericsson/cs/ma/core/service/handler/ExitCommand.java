/*
 * Its only capability is SHUTDOWN, which RebootCommand also has.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler that ends the session with the phone.
 */
public class ExitCommand extends CommandSet {

    public ExitCommand() {
        super(EnumSet.of(Capability.SHUTDOWN));
    }
}
