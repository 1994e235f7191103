/*
 * Message-only subtype of MemStickException, caught by handlers of MemStickException or
 * IOException.
 */
package com.sonyericsson.cs.memstick.api;

public class MemStickWriteException extends MemStickException {
    private static final long serialVersionUID = 1L;

    public MemStickWriteException(final String message) {
        super(message);
    }
}
