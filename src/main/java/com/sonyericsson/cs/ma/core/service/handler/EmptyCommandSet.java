/*
 * Built on an empty EnumSet, so supports returns false for every Capability.
 */
package com.sonyericsson.cs.ma.core.service.handler;

import java.util.EnumSet;

/**
 * The handler of an unknown platform: it supports nothing.
 */
public class EmptyCommandSet extends CommandSet {

    public EmptyCommandSet() {
        super(EnumSet.noneOf(Capability.class));
    }
}
