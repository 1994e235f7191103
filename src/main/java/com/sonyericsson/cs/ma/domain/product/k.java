/*
 * Model code kind that MEID builds from its first 8 hex digits.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * A manufacturer code of a model.
 */
public class k extends ModelCode {
    private static final long serialVersionUID = 1L;

    public k(final String code) {
        super(code);
    }
}
