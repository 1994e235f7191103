/*
 * Normalizes a hex hash text by removing all whitespace and upper-casing it, so "ab cd" becomes
 * "ABCD"; null passes through as null.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import java.util.Locale;

/**
 * The name under which a public key hash is known: its hexadecimal text in upper case, without spaces.
 */
public final class NameLookup {

    private NameLookup() {
    }

    public static String lookupName(final String hashHex) {
        return hashHex == null ? null : hashHex.replaceAll("\\s", "").toUpperCase(Locale.ENGLISH);
    }
}
