/*
 * Checked base type for login failures; catching it handles every login subtype at once, and
 * catching a subtype handles one case.
 */
package com.sonyericsson.cs.ma.fc.core.domain;

/**
 * Login failed.
 */
public class LoginException extends Exception {

    private static final long serialVersionUID = 1L;

    public LoginException(final String message) {
        super(message);
    }

    public LoginException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
