/*
 * Checked exception for a credential that could not be stored. It carries a message and the
 * underlying cause, such as the IOException that DefaultCredentialStore wraps.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.credentials;

/**
 * A credential could not be stored.
 */
public class CredentialStoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public CredentialStoreException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
