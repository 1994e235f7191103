/*
 * Holds text as a script value: the constructor stores the string in the inherited value field,
 * and getValue and stringValue both read it back cast to String.
 */
package com.sonyericsson.cs.ma.element.composite;

import com.sonyericsson.cs.ma.script.function.Value;

/**
 * A text value.
 */
public class StringValue extends Value {

    public StringValue() {
        this("");
    }

    public StringValue(String value) {
        super("", value, "");
        this.value = value;
    }

    public String getValue() {
        return (String) value;
    }

    public String stringValue() {
        return getValue();
    }
}
