/*
 * Builds fixed-width hex, binary and decimal texts by masking the value to the requested digits
 * and padding it on the left with zeros.
 */
package com.sonyericsson.cs.generic.format;

/**
 * Fixed-width texts of numbers.
 */
public final class NumberFormatter {

    private NumberFormatter() {
        // no instances
    }

    /** Returns the lowest {@code digits} upper-case hex digits of the value, zero-padded. */
    public static String toHex(long value, int digits) {
        // Each hex digit is 4 bits, so toHex(255, 4) masks to 16 bits and gives "ff", which
        // becomes "00FF". toHex(-1, 2) keeps only the low 8 bits and gives "FF".
        return pad(Long.toHexString(mask(value, 4 * digits)).toUpperCase(), digits);
    }

    /** Returns the lowest {@code digits} binary digits of the value, zero-padded. */
    public static String toBinary(long value, int digits) {
        return pad(Long.toBinaryString(mask(value, digits)), digits);
    }

    /** Returns the decimal text of the value, zero-padded to at least {@code digits} digits. */
    public static String toPadded(long value, int digits) {
        // The sign is added before the zeros, so toPadded(-7, 3) gives "-007". toPadded(12345, 3)
        // keeps all five digits.
        return value < 0 ? "-" + pad(Long.toString(-value), digits) : pad(Long.toString(value), digits);
    }

    private static long mask(long value, int bits) {
        // A Java long shift uses the count modulo 64, so 1L << 64 is 1 and the mask would become
        // 0. With 64 or more bits the value is therefore returned whole.
        return bits >= 64 ? value : value & ((1L << bits) - 1);
    }

    /**
     * Adds only the zeros that are missing and never cuts a text that is longer than the requested
     * digits.
     */
    private static String pad(String text, int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < digits; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }
}
