/*
 * A descriptor value whose inherited value field holds the FileSource passed in.
 */
package com.sonyericsson.cs.ma.script.engine.expression.value.descriptor;

import com.sonyericsson.cs.ma.script.engine.expression.source.FileSource;

/**
 * The value of a file descriptor.
 */
public class FloatValue extends ValueBase {

    public FloatValue(FileSource source) {
        this.value = source;
    }
}
