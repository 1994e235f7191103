/*
 * Unchecked failure of the adapter that carries an optional title as well as its message and
 * cause, so the failure can be shown to the user.
 */
package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * A failure of the adapter that the user is told of.
 */
public class AdapterException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    private final String title;

    public AdapterException(final String message, final Throwable cause) {
        super(message, cause);
        // An exception built from a message and a cause alone has no title, so getTitle returns
        // null for it.
        this.title = null;
    }

    public AdapterException(final String title, final String message) {
        super(message);
        this.title = title;
    }

    public AdapterException(final String title, final String message, final Throwable cause) {
        super(message, cause);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
