/*
 * Script value parsed from hex text into bytes 0..255, convertible to an ElementGroup or, up to 8
 * bytes, to a long ByteValue.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.expression.CodedException;
import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A byte string written in hex. A prefix before the hex digits is skipped.
 */
public class ArrayArg extends Value {

    public ArrayArg() {
        this("");
    }

    public ArrayArg(String hex) {
        super("", hex, "");
        int start = hex.length();
        // Scans back from the end while characters are hex digits, so only the trailing run is
        // parsed: 0x1A2 yields 1A2, and empty text yields no bytes.
        while (start > 0 && Character.digit(hex.charAt(start - 1), 16) >= 0) {
            start--;
        }
        String digits = hex.substring(start);
        if (digits.length() % 2 != 0) {
            // An odd count gets a leading zero so pairs align: 1A2 becomes 01A2, giving bytes 1
            // and 162.
            digits = "0" + digits;
        }
        int[] bytes = new int[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        this.value = bytes;
    }

    public ElementGroup getGroup() throws CodedException {
        return new ElementGroup((int[]) value);
    }

    /**
     * Tells whether the bytes fit in an integer value.
     */
    public boolean isPlain() {
        return ((int[]) value).length <= 8;
    }

    public Value unwrap() throws CodedException {
        return getGroup();
    }

    public ByteValue asByteValue() throws CodedException {
        if (!isPlain()) {
            throw new CodedException(getText(), 1);
        }
        long result = 0;
        for (int b : (int[]) value) {
            // Big-endian; the 8-byte limit keeps every byte within the 64-bit long: bytes 1 and
            // 162 give 0x01A2 = 418.
            result = (result << 8) | b;
        }
        return new ByteValue(result);
    }

    public ElementGroup asElementGroup() throws CodedException {
        return getGroup();
    }

    @Override
    public String toString() {
        return getText();
    }
}
