package com.sonyericsson.cs.generic.charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets every Java platform has.
 */
public final class StandardCharset {

    public static final Charset ISO_8859_1_CHARSET = StandardCharsets.ISO_8859_1;

    public static final Charset US_ASCII_CHARSET = StandardCharsets.US_ASCII;

    public static final Charset UTF_8_CHARSET = StandardCharsets.UTF_8;

    public static final Charset UTF_16LE_CHARSET = StandardCharsets.UTF_16LE;

    private StandardCharset() {
        // no instances
    }
}
