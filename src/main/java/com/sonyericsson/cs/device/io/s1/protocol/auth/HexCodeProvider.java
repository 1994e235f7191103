/*
 * Converts a hexadecimal code to decimal text on every call, so " 1A " gives "26".
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

/**
 * A code the phone sends as a hexadecimal number, given as its decimal text; null when the phone sent none.
 */
public class HexCodeProvider implements CodeProvider {

    private final String raw;

    public HexCodeProvider(final String raw) {
        this.raw = raw;
    }

    @Override
    public String getCode() {
        // Text that is not hex, or that exceeds a long, makes parseLong throw
        // NumberFormatException.
        return raw == null ? null : String.valueOf(Long.parseLong(raw.trim(), 16));
    }
}
