/*
 * LoginException subtype with no message, so getMessage returns null for it.
 */
package com.sonyericsson.cs.ma.fc.core.domain;

/**
 * Too many failed login attempts.
 */
public class TooManyAttemptsException extends LoginException {

    private static final long serialVersionUID = 1L;

    public TooManyAttemptsException() {
        super(null);
    }
}
