/*
 * Unchecked, so it passes through methods without being declared, and it keeps the original
 * failure as its cause.
 */
package com.sonyericsson.cs.ma.common.exceptions;

/**
 * A failure that should not happen.
 */
public class UnexpectedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public UnexpectedException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
