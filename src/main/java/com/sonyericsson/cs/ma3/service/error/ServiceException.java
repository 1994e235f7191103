/*
 * A checked exception for a failure of the script service, with a message only.
 */
package com.sonyericsson.cs.ma3.service.error;

/**
 * The script service failed.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ServiceException(final String message) {
        super(message);
    }
}
