/*
 * Scrambles request values, given as text or as a long, with a cipher keyed by a digest of a fixed
 * key text.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

/**
 * Obfuscates the values of a request.
 */
public class ValueObfuscator {

    private byte[] process(final byte[] input) {
        final Rc4Cipher cipher = new Rc4Cipher();
        // A new cipher keyed the same way is built on every call, so no cipher state carries over
        // from one value to the next.
        cipher.setKey(CryptoUtils.digestString(CryptoUtils.secretKeyText));
        final byte[] output = new byte[input.length];
        cipher.processBytes(input, 0, input.length, output, 0);
        return output;
    }

    /**
     * @return the text obfuscated, null for no text
     */
    public byte[] obfuscate(final String text) {
        return text == null ? null
                : process(ByteUtils.stringToBytes(text, -1, StandardCharset.UTF_8_CHARSET, false));
    }

    public byte[] obfuscateNumber(final long number) {
        // The long is first turned into 8 bytes, so the output is always 8 bytes long.
        return process(ByteUtils.longToBytes(number, 8, false));
    }
}
