/*
 * Value built with three empty texts, adding no fields or methods of its own.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * The value of something not set; it matches any type.
 */
public class NullExpression extends Value {

    public NullExpression() {
        super("", "", "");
    }
}
