/*
 * Failure on the client side of a service call, carrying a message, an optional cause and a
 * numeric error code, all handed to CommunicationException.
 */
package com.sonyericsson.cs.ma3.error.client;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;

/**
 * The client side of a service call failed.
 */
public class ClientException extends CommunicationException {
    private static final long serialVersionUID = 1L;

    public ClientException(final String message, final int errorCode) {
        super(message, errorCode);
    }

    public ClientException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause, errorCode);
    }
}
