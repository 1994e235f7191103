package com.sonyericsson.cs.ma.expression;

/**
 * A status list that carries the converted value.
 */
public class StringArrayResult extends StatusList {
    private final String[] value;

    public StringArrayResult(String[] value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public String[] getValue() {
        return value;
    }
}
