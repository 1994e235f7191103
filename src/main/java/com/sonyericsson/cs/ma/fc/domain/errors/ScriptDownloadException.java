/*
 * Checked exception for failed script downloads, built with or without a cause.
 */
package com.sonyericsson.cs.ma.fc.domain.errors;

/**
 * Downloading a script failed (nothing reads the code that the thrower gives).
 */
public class ScriptDownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * Takes the code boxed, so null is allowed.
     */
    public ScriptDownloadException(final String message, final Integer errorCode) {
        super(message);
    }

    /**
     * Keeps the cause for getCause.
     */
    public ScriptDownloadException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
    }
}
