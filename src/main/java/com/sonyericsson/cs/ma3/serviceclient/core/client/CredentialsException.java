/*
 * A checked exception for credentials that could not be obtained, carrying a message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * The stored credentials could not be read.
 */
public class CredentialsException extends Exception {

    private static final long serialVersionUID = 1L;

    public CredentialsException(final String message) {
        super(message);
    }
}
