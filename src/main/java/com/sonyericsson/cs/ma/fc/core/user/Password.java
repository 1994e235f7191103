/*
 * Typed password text of a registration; equality comes from RegistrationText.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A text value of the user's registration.
 */
public class Password extends RegistrationText {

    public Password(final String value) {
        super(value);
    }
}
