/*
 * Service exception that also keeps an underlying cause.
 */
package com.sonyericsson.cs.ma.fc.domain.identification;

/**
 * The configuration code of a service could not be used.
 */
public class ServiceConfigurationException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public ServiceConfigurationException(final String message, final int errorCode, final Throwable cause) {
        // Boxes the int code for the superclass, whose constructor takes no cause.
        super(message, Integer.valueOf(errorCode));
        // Sets the cause afterwards; initCause works here because no cause has been set yet.
        initCause(cause);
    }
}
