/*
 * LoginException subtype for rejected credentials, carrying a message and no cause.
 */
package com.sonyericsson.cs.ma.fc.core.domain;

/**
 * The credentials are not valid.
 */
public class InvalidCredentialsException extends LoginException {

    private static final long serialVersionUID = 1L;

    public InvalidCredentialsException(final String message) {
        super(message);
    }
}
