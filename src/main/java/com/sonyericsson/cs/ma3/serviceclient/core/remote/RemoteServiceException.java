/*
 * Checked exception that wraps a message and its cause, so callers must catch or declare it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.remote;

/**
 * A service of the server could not be reached.
 */
public class RemoteServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteServiceException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
