/*
 * EnumSet.allOf makes every Capability supported, including constants added to the enum later.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler of a platform with the full command set.
 */
public class DefaultCommand extends CommandSet {

    public DefaultCommand() {
        super(EnumSet.allOf(Capability.class));
    }
}
