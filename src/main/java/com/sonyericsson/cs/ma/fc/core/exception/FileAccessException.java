/*
 * Checked IOException for a local file that could not be reached, keeping the message and the
 * underlying cause as given.
 */
package com.sonyericsson.cs.ma.fc.core.exception;

import java.io.IOException;

/**
 * A local file could not be reached.
 */
public class FileAccessException extends IOException {

    private static final long serialVersionUID = 1L;

    public FileAccessException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
