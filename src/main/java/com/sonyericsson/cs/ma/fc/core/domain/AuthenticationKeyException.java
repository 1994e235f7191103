/*
 * LoginException subtype for failing to produce the authentication key; its only constructor takes
 * the underlying cause along with the message.
 */
package com.sonyericsson.cs.ma.fc.core.domain;

/**
 * The authentication key could not be made.
 */
public class AuthenticationKeyException extends LoginException {

    private static final long serialVersionUID = 1L;

    public AuthenticationKeyException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
