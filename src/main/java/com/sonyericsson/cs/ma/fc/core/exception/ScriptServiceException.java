/*
 * Checked exception of the script service; its getMessage text is the second, log message
 * argument, and the three-argument form also keeps the cause.
 */
package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * The script service could not do what it was asked; it carries the message for the log (nothing shows the one for the user).
 */
public class ScriptServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public ScriptServiceException(final String userMessage, final String message) {
        super(message);
    }

    public ScriptServiceException(final String userMessage, final String message, final Throwable cause) {
        super(message, cause);
    }
}
