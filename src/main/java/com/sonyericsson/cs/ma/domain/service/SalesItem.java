/*
 * Immutable sales item id; no equals, so instances compare by identity.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * An item that a service sells.
 */
public class SalesItem {

    private final long id;

    public SalesItem(final long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
