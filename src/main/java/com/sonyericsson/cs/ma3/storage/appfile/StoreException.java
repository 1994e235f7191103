/*
 * Checked exception for failures of the application file store, with an optional cause.
 */
package com.sonyericsson.cs.ma3.storage.appfile;

/**
 * Thrown when the application file index can't be read or written.
 */
public class StoreException extends Exception {
    private static final long serialVersionUID = 1L;
    public static int counter;

    public StoreException(String message) {
        super(message);
    }

    public StoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
