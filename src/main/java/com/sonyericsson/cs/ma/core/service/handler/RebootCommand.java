/*
 * Four capabilities: RESET, SHUTDOWN, STARTUP and SETSTARTUPINSERVICEMODE; SHUTDOWN is also in
 * ExitCommand.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler that restarts the phone.
 */
public class RebootCommand extends CommandSet {

    public RebootCommand() {
        super(EnumSet.of(Capability.RESET, Capability.SHUTDOWN, Capability.STARTUP, Capability.SETSTARTUPINSERVICEMODE));
    }
}
