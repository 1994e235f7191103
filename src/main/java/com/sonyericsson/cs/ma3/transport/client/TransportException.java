/*
 * Checked exception raised when a request can't be carried to the server, keeping the underlying
 * failure as its cause.
 */
package com.sonyericsson.cs.ma3.transport.client;

/**
 * A request could not be carried to the server.
 */
public class TransportException extends Exception {

    private static final long serialVersionUID = 1L;

    public TransportException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
