/*
 * A concrete descriptor value that sets nothing, so its value field stays null.
 */
package com.sonyericsson.cs.ma.script.engine.expression.value.descriptor;

/**
 * The value of a function matcher descriptor; a variable of this type takes any descriptor value.
 */
public class ValueBase extends ValueSource {

    public ValueBase() {
    }
}
