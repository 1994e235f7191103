package com.sonyericsson.cs.ma.expression;

/**
 * A status list that carries the converted value.
 */
public class SignedResult extends StatusList {
    private final long value;

    public SignedResult(long value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
