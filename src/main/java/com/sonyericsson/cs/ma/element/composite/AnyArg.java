/*
 * Boolean script value kept as a Boolean in the inherited value field; the no-argument constructor
 * gives false, and getValue unboxes it.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A truth value.
 */
public class AnyArg extends Value {

    public AnyArg() {
        this(false);
    }

    public AnyArg(boolean value) {
        super("", "", "");
        this.value = Boolean.valueOf(value);
    }

    public boolean getValue() {
        return ((Boolean) value).booleanValue();
    }
}
