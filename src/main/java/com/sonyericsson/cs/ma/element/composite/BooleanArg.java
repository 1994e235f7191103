/*
 * Value with all three constructor texts empty and no state or methods of its own.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * The undefined value; an empty array holds it as its content.
 */
public class BooleanArg extends Value {

    public BooleanArg() {
        super("", "", "");
    }
}
