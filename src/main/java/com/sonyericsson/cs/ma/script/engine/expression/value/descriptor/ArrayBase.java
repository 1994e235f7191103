/*
 * A descriptor value whose inherited value field holds the given ClassSource; the no-argument
 * constructor leaves that field null.
 */
package com.sonyericsson.cs.ma.script.engine.expression.value.descriptor;

import com.sonyericsson.cs.ma.script.engine.expression.source.ClassSource;

/**
 * The value of a class descriptor.
 */
public class ArrayBase extends ValueBase {

    public ArrayBase() {
    }

    public ArrayBase(ClassSource source) {
        this.value = source;
    }
}
