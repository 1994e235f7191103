package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * The script service could not do what it was asked; it carries a message for the user and one for the log.
 */
public class ScriptServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private final String userMessage;

    public ScriptServiceException(final String userMessage, final String message) {
        super(message);
        this.userMessage = userMessage;
    }

    public ScriptServiceException(final String userMessage, final String message, final Throwable cause) {
        super(message, cause);
        this.userMessage = userMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }
}