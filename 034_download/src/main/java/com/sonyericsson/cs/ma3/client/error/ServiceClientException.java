package com.sonyericsson.cs.ma3.client.error;

/**
 * The service client could not get what it asked for.
 */
public class ServiceClientException extends CommunicationException {
    private static final long serialVersionUID = 1L;

    public ServiceClientException(final String message, final int errorCode) {
        super(message, errorCode);
    }
}