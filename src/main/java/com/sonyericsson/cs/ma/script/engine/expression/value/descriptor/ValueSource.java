/*
 * Base of the descriptor values; it hands fixed empty strings to Value as name, symbol and type
 * name.
 */
package com.sonyericsson.cs.ma.script.engine.expression.value.descriptor;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A value that stands for an external descriptor.
 */
public abstract class ValueSource extends Value {

    public ValueSource() {
        super("", "", "");
    }
}
