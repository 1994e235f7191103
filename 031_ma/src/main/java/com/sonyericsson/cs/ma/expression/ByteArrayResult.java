package com.sonyericsson.cs.ma.expression;

/**
 * A status list that carries the converted value.
 */
public class ByteArrayResult extends StatusList {
    private final byte[] value;

    public ByteArrayResult(byte[] value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
