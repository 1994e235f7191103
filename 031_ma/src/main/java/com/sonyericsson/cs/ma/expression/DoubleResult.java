package com.sonyericsson.cs.ma.expression;

/**
 * A status list that carries the converted value.
 */
public class DoubleResult extends StatusList {
    private final double value;

    public DoubleResult(double value, Diagnostic[] statuses) {
        super(statuses);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
