/*
 * Immutable wrapper for a media id; it defines no equals, so two MediaIds compare by identity.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * Id of the media (content) of a service item.
 */
public class MediaId {

    private final long value;

    public MediaId(final long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
