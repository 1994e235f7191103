package com.sonyericsson.cs.ma.fc.domain.content;

/**
 * The key of a file content (its content info id).
 */
public class FileContentInfoKey {

    private final long id;

    public FileContentInfoKey(final long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof FileContentInfoKey && ((FileContentInfoKey) other).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}