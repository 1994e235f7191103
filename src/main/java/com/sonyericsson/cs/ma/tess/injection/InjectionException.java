/*
 * Checked exception that records the class whose injection failed, wrapping either an underlying
 * cause or a message describing the problem.
 */
package com.sonyericsson.cs.ma.tess.injection;

/** Means an injection error occurred. */
public class InjectionException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Stored exactly as passed to either constructor, with no null check.
     */
    private final Class<?> type;

    public InjectionException(final Class<?> type, final Throwable cause) {
        super(cause);
        this.type = type;
    }

    public InjectionException(final Class<?> type, final String message) {
        super(message);
        this.type = type;
    }

    public Class<?> getType() {
        return type;
    }

}
