/*
 * A checked exception that carries only a message, thrown when a memory map cannot be read.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * A memory map file that can't be read.
 */
public class ParseException extends Exception {
    private static final long serialVersionUID = 1L;

    public ParseException(final String message) {
        super(message);
    }
}
