/*
 * A checked exception that keeps the underlying failure as its cause, so callers must catch or
 * declare it.
 */
package com.sonyericsson.cs.ma.common;

/** Means the platform could not run a service: the service class does not serve the requested service type, or its
 * service method cannot be called. */
public class PlatformException extends Exception {

    private static final long serialVersionUID = 1L;

    public PlatformException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
