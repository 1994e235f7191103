/*
 * Typed email text of a registration; equality comes from RegistrationText.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A text value of the user's registration.
 */
public class Email extends RegistrationText {

    public Email(final String value) {
        super(value);
    }
}
