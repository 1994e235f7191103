/*
 * Wraps a long id; compared by identity since equals is not overridden.
 */
package com.sonyericsson.cs.ma.fc.domain.key;

/**
 * The key of a file version.
 */
public class FileVersionKey {

    private final long id;

    public FileVersionKey(final long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
