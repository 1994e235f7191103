/*
 * Communication failure within the service exception hierarchy. Both constructors pass the
 * message, the optional cause and the error code straight to ServiceException, so catching
 * ServiceException also catches this one.
 */
package com.sonyericsson.cs.ma3.client.error;

import com.sonyericsson.cs.ma3.base.error.ServiceException;

/**
 * Talking to the server failed, or the server answered with an error.
 */
public class CommunicationException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public CommunicationException(final String message, final int errorCode) {
        super(message, errorCode);
    }

    public CommunicationException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause, errorCode);
    }
}
