package com.sonyericsson.cs.ma.expression;

/**
 * A status list that carries the converted value.
 */
public class IntResult extends StatusList {
    private final int value;

    public IntResult(int value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
