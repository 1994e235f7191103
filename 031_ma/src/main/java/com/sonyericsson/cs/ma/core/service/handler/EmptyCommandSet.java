package com.sonyericsson.cs.ma.core.service.handler;

/**
 * The handler of an unknown platform: it supports nothing.
 */
public class EmptyCommandSet implements CommandSet {

    public boolean supports(Capability capability) {
        return false;
    }
}
