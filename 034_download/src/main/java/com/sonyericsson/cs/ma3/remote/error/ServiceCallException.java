package com.sonyericsson.cs.ma3.remote.error;

import com.sonyericsson.cs.ma3.base.error.ServiceException;

/**
 * A call to the remote service failed.
 */
public class ServiceCallException extends ServiceException {
    private static final long serialVersionUID = 1L;

    public ServiceCallException(final String message, final int errorCode) {
        super(message, errorCode);
    }

    public ServiceCallException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause, errorCode);
    }
}