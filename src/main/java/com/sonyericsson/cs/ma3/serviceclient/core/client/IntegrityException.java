/*
 * A ServiceClientException with a message only, leaving its status and error code null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * A failure of the cloud service client.
 */
public class IntegrityException extends ServiceClientException {

    private static final long serialVersionUID = 1L;

    public IntegrityException(final String message) {
        super(message);
    }
}
