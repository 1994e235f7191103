/*
 * A CommunicationException for server error answers, built from a message and an error code,
 * without a cause.
 */
package com.sonyericsson.cs.ma3.client.error;

/**
 * The server answered a request with an error.
 */
public class RequestException extends CommunicationException {
    private static final long serialVersionUID = 1L;

    public RequestException(final String message, final int errorCode) {
        super(message, errorCode);
    }
}
