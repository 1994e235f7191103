/*
 * Message-only subtype of MemStickException, caught by handlers of MemStickException or
 * IOException.
 */
package com.sonyericsson.cs.memstick.api;

public class MemStickReadException extends MemStickException {
    private static final long serialVersionUID = 1L;

    public MemStickReadException(final String message) {
        super(message);
    }
}
