package com.sonyericsson.cs.ma3.app.storage;

/**
 * Storing in or reading from the local database failed.
 */
public class StorageException extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageException(final String message, final Throwable cause) {
        super(message, cause);
    }
}