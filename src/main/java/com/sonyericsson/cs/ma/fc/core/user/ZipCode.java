/*
 * Typed zip code text of a registration; equality comes from RegistrationText.
 */
package com.sonyericsson.cs.ma.fc.core.user;

/**
 * A text value of the user's registration.
 */
public class ZipCode extends RegistrationText {

    public ZipCode(final String value) {
        super(value);
    }
}
