/*
 * Subclass for failed script file downloads; it passes the message and code up without a cause.
 */
package com.sonyericsson.cs.ma.fc.domain.errors;

/**
 * A file of a script could not be downloaded.
 */
public class ScriptFileException extends ScriptDownloadException {
    private static final long serialVersionUID = 1L;

    public ScriptFileException(final String message, final Integer errorCode) {
        super(message, errorCode);
    }
}
