/*
 * Typed user name text of a registration; equality comes from RegistrationText.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A text value of the user's registration.
 */
public class UserName extends RegistrationText {

    public UserName(final String value) {
        super(value);
    }
}
