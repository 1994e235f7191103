/*
 * Checked exception for registration data that cannot be stored, thrown by
 * RegistrationService.storeCredentials with message and cause kept.
 */
package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * Registration data could not be stored.
 */
public class RegistrationException extends Exception {

    private static final long serialVersionUID = 1L;

    public RegistrationException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
