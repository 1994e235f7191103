/*
 * Model code kind that IMEI builds from its first 8 digits.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * A TAC8 code: the model part of an IMEI.
 */
public class m extends ModelCode {
    private static final long serialVersionUID = 1L;

    public m(final String code) {
        super(code);
    }
}
