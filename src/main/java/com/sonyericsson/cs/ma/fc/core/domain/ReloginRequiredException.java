/*
 * LoginException subtype for when the user must log in again; it is built from a message, the
 * user's name and a cause.
 */
package com.sonyericsson.cs.ma.fc.core.domain;

import com.sonyericsson.cs.ma.fc.core.user.UserName;

/**
 * The user must log in again.
 */
public class ReloginRequiredException extends LoginException {

    private static final long serialVersionUID = 1L;

    public ReloginRequiredException(final String message, final UserName userName, final Throwable cause) {
        super(message, cause);
    }
}
