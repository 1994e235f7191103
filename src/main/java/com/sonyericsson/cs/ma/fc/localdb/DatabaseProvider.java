/*
 * Null-safe accessor for the local store, returned as Object; the null check avoids the
 * NullPointerException that getStore throws before initialization.
 */
package com.sonyericsson.cs.ma.fc.localdb;

/**
 * The local database of the program.
 */
public final class DatabaseProvider {

    private DatabaseProvider() {
    }

    /**
     * @return the local database's content store, null before the database is set up
     */
    public static Object getDatabase() {
        return ContentCache.getInstance() == null ? null : ContentCache.getStore();
    }
}
