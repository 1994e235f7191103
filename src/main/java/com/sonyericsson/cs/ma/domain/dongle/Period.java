/*
 * Immutable, serializable pair of boxed millisecond bounds; the wrapper type is what lets either
 * end be null, and both are stored exactly as given.
 */
package com.sonyericsson.cs.ma.domain.dongle;

import com.sonyericsson.cs.ma.domain.DomainSerializable;

/**
 * A validity period: from and to, as times in milliseconds; null leaves that end open.
 */
public class Period implements DomainSerializable {
    private static final long serialVersionUID = 1L;

    private final Long aFrom;

    private final Long aTo;

    public Period(Long aFrom, Long aTo) {
        this.aFrom = aFrom;
        this.aTo = aTo;
    }

}
