package com.sonyericsson.cs.generic.array;

import java.util.Arrays;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Static helpers for byte arrays.
 */
public final class ArrayUtils {

    private ArrayUtils() {
        // no instances
    }

    /** Returns 0 if both arrays hold the same bytes, else 1. */
    public static int compareByteArrays(byte[] first, byte[] second) {
        return Arrays.equals(first, second) ? 0 : 1;
    }

    /** Returns the first array (none if null) followed by the second. */
    public static byte[] concatenateByteArrays(byte[] first, byte[] second) {
        return ByteUtils.concatenateByteArrays(first == null ? new byte[0] : first, second);
    }

    /** Returns {@code length} bytes of the array from {@code offset}. */
    public static byte[] getSubByteArray(byte[] data, int offset, int length) {
        return ByteUtils.getSubByteArray(data, offset, length);
    }
}
