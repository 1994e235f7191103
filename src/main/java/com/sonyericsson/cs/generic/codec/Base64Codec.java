package com.sonyericsson.cs.generic.codec;

import java.util.Base64;

/**
 * Base64 (RFC 4648, standard alphabet, padded) texts of bytes.
 */
public final class Base64Codec {

    private Base64Codec() {
        // no instances
    }

    /** Returns the Base64 text of the bytes. */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Returns the bytes of a Base64 text. */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}
