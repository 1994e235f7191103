package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

import java.io.Serializable;

/**
 * A TAC8 code: the model part of an IMEI.
 */
public class m implements ModelNumber, Serializable {
    private static final long serialVersionUID = 1L;

    private final String code;

    public m(final String code) {
        this.code = code;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof m && code.equals(((m) obj).code);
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
