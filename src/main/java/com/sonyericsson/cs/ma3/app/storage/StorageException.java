/*
 * Reports a local database failure as a DownloadException.
 */
package com.sonyericsson.cs.ma3.app.storage;

import com.sonyericsson.cs.ma.download.manager.DownloadException;

/**
 * Storing in or reading from the local database failed.
 */
public class StorageException extends DownloadException {
    private static final long serialVersionUID = 1L;

    public StorageException(final String message, final Throwable cause) {
        // The cause's text goes into the second argument, or "null" when there is no cause, and
        // initCause links the cause object itself.
        super(message, String.valueOf(cause));
        initCause(cause);
    }
}
