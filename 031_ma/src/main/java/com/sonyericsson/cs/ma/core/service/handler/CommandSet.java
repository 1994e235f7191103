package com.sonyericsson.cs.ma.core.service.handler;

/**
 * The capabilities of one phone platform's command handler.
 */
public interface CommandSet {

    boolean supports(Capability capability);
}
