/*
 * Checked exception for a service that failed to prepare or run. It carries a message and, through
 * the second constructor, the underlying cause.
 */
package com.sonyericsson.cs.ma.fc.domain.service;

/**
 * A service could not be prepared or run.
 */
public class ServiceExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceExecutionException(final String message) {
        super(message);
    }

    public ServiceExecutionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
