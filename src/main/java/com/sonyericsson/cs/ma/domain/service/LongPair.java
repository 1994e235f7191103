/*
 * Immutable pair of long values that counts as equal only when both values match, with a text form
 * built from two decoded literals. hashCode uses only the first value, which stays consistent with
 * equals. toString prints the second value before the first.
 */
package com.sonyericsson.cs.ma.domain.service;

public class LongPair {

    // key for the XOR-masked string literals below
    private static final char[] STRING_KEY = {111, 54, 109, 54, 50};
    /**
     * Declared after STRING_KEY because static fields initialize in text order and decode reads
     * the key.
     */
    private static final String[] TEXTS = {decode(""), decode("")};

    private final long first;
    private final long second;

    public LongPair(final long first, final long second) {
        this.first = first;
        this.second = second;
    }

    public long first() {
        return first;
    }

    public long second() {
        return second;
    }

    @Override
    public int hashCode() {
        // Pairs that differ only in second share a hash code; equals still tells them apart.
        return Long.valueOf(first).hashCode();
    }

    @Override
    public boolean equals(final Object other) {
        if (other instanceof LongPair) {
            LongPair anotherPair = (LongPair) other;
            return anotherPair.first() == first() && anotherPair.second() == second();
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return TEXTS[0] + second + TEXTS[1] + first +"";

    }

    /**
     * XORs each char with the key char at its index modulo five, so index 6 uses STRING_KEY[1],
     * and interns the result.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            chars[n] = (char) (chars[n] ^ STRING_KEY[n % STRING_KEY.length]);
        }
        return new String(chars).intern();
    }

}
