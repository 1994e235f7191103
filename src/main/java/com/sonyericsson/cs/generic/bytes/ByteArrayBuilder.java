package com.sonyericsson.cs.generic.bytes;

import java.io.ByteArrayOutputStream;

/**
 * A growing array of bytes.
 */
public class ByteArrayBuilder {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    /** Adds one byte at the end. */
    public void append(byte b) {
        bytes.write(b);
    }

    /** Returns a copy of the bytes added so far. */
    public byte[] toArray() {
        return bytes.toByteArray();
    }
}
