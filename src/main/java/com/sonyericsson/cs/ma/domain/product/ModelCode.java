/*
 * Base for text model codes: equality needs the same concrete class and text, so an m and a k with
 * equal text differ, while hashCode uses the text alone, consistent with equals.
 */
package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

import java.io.Serializable;

/**
 * A code that names a model; codes of one kind are equal when their texts are.
 */
abstract class ModelCode implements ModelNumber, Serializable {
    private static final long serialVersionUID = 1L;

    private final String code;

    ModelCode(final String code) {
        this.code = code;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj != null && obj.getClass() == getClass() && code.equals(((ModelCode) obj).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
