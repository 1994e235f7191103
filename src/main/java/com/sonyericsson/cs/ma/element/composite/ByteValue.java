/*
 * Wraps a whole number as a Long in the inherited value field. The int and no-argument
 * constructors widen to long, so new ByteValue() holds 0.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * An integer value.
 */
public class ByteValue extends Value {

    public ByteValue() {
        this(0L);
    }

    public ByteValue(int value) {
        this((long) value);
    }

    public ByteValue(long value) {
        super("", "", "");
        this.value = Long.valueOf(value);
    }

    public long getValue() {
        return ((Long) value).longValue();
    }

    public long longValue() {
        return getValue();
    }
}
