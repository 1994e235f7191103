/*
 * Reports a failed core download operation as a CommunicationException, with the given message and
 * the underlying failure as its cause.
 */
package com.sonyericsson.cs.ma.fc.core.error;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;

/**
 * A core operation of the download failed.
 */
public class CoreException extends CommunicationException {
    private static final long serialVersionUID = 1L;

    public CoreException(final String message, final Throwable cause) {
        super(message, -1);
        // The cause is set here through initCause, after the parent constructor has run.
        initCause(cause);
    }
}
