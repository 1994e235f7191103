/*
 * Base checked exception for failed services, carrying a message and optionally a cause;
 * CommunicationException and its subclasses extend it.
 */
package com.sonyericsson.cs.ma3.base.error;

/**
 * A service could not be carried out (nothing reads the code that the thrower gives).
 */
public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    public ServiceException(final String message, final int errorCode) {
        super(message);
    }

    public ServiceException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
    }
}
