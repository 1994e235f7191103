package com.sonyericsson.cs.ma.fc.domain.errors;

/**
 * Downloading a script failed; the code tells why.
 */
public class ScriptDownloadException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ScriptDownloadException(final String message, final Integer errorCode) {
        super(message);
        this.errorCode = errorCode.intValue();
    }

    public ScriptDownloadException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}