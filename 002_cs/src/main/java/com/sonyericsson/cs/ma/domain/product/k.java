package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

import java.io.Serializable;

/**
 * A manufacturer code of a model.
 */
public class k implements ModelNumber, Serializable {
    private static final long serialVersionUID = 1L;

    private final String code;

    public k(final String code) {
        this.code = code;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof k && code.equals(((k) obj).code);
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
