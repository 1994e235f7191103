/*
 * A checked exception carrying only a message; it has no constructor that takes a cause.
 */
package com.sonyericsson.cs.ma.common.exception;

/**
 * A failure of the service adapter.
 */
public class ServiceAdapterException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceAdapterException(final String message) {
        super(message);
    }
}
