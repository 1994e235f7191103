/*
 * Immutable, serializable holder of a dongle's PUK text: the constructor stores it as given, null
 * included, and getCode returns it unchanged.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * Domain object for the PUK code of a dongle.
 */
public class PUKCode implements DomainSerializable {
    private static final long serialVersionUID = 1L;

    private final String aCode;

    public PUKCode(String aCode) {
        this.aCode = aCode;
    }

    public String getCode() {
        return aCode;
    }
}
