/*
 * Immutable, serializable holder of a dongle's PIN text, set once by the constructor and kept as
 * given, null included.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * Domain object for the PIN code of a dongle.
 */
public class PINCode implements DomainSerializable {
    private static final long serialVersionUID = 1L;

    private final String aCode;

    public PINCode(String aCode) {
        this.aCode = aCode;
    }
}
