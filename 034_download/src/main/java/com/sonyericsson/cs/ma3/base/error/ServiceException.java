package com.sonyericsson.cs.ma3.base.error;

/**
 * A service could not be carried out; the code tells why.
 */
public class ServiceException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public ServiceException(final String message, final int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public ServiceException(final String message, final Throwable cause, final int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}