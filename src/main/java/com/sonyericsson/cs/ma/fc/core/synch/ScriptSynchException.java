/*
 * Exception for a failure to store a synchronized script, carrying its cause.
 */
package com.sonyericsson.cs.ma.fc.core.synch;

import com.sonyericsson.cs.ma.fc.domain.errors.ScriptDownloadException;

/**
 * Storing a synchronized script failed.
 */
public class ScriptSynchException extends ScriptDownloadException {
    private static final long serialVersionUID = 1L;

    public ScriptSynchException(final String message, final Throwable cause) {
        // Always passes a fixed error code of -4 along with the message and cause.
        super(message, cause, -4);
    }
}
