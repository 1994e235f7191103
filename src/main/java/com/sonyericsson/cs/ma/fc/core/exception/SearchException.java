/*
 * Checked exception for a failed service search, keeping message and cause; ScriptNetworkService
 * wraps script service failures in it.
 */
package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * A service search failed.
 */
public class SearchException extends Exception {

    private static final long serialVersionUID = 1L;

    public SearchException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
