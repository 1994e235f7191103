/*
 * Wraps a long content id with value equality and a decimal text form that parse reads back.
 */
package com.sonyericsson.cs.ma.fc.domain.content;

/**
 * The id of a file content (its content info id); also the name of its blob file.
 */
public class ContentId {

    private final long id;

    public ContentId(final long id) {
        this.id = id;
    }

    /**
     * @return the id that {@link #toString()} gave.
     */
    public static ContentId parse(final String text) {
        // Throws NumberFormatException for non-decimal text such as "12a"; "42" gives id 42.
        return new ContentId(Long.parseLong(text));
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(final Object other) {
        // Equal only to another ContentId with the same id; hashCode follows Long's hash.
        return other instanceof ContentId && ((ContentId) other).id == id;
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
