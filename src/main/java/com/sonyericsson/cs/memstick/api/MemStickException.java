/*
 * Checked base exception for memory stick errors, which callers can catch as an IOException.
 */
package com.sonyericsson.cs.memstick.api;

import java.io.IOException;

public class MemStickException extends IOException {
    public static final long serialVersionUID = 1L;
    public static int counter;

    public MemStickException(final String message) {
        super(message);
    }
}
