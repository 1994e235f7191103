/*
 * Base checked exception of the cloud client, holding an optional IStatus and ErrorCode next to
 * the message.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.logging.ErrorCode;

import org.eclipse.core.runtime.IStatus;

/**
 * A failure of the cloud service client.
 */
public class ServiceClientException extends Exception {

    private static final long serialVersionUID = 1L;
    /**
     * Transient, so both are null after deserialization.
     */
    private final transient IStatus status;
    private final transient ErrorCode errorCode;

    public ServiceClientException() {
        this(null, null);
    }

    public ServiceClientException(final String message) {
        super(message);
        this.status = null;
        this.errorCode = null;
    }

    public ServiceClientException(final IStatus status, final ErrorCode errorCode) {
        // With a status, its message and exception become this exception's message and cause;
        // without one, both are null.
        super(status == null ? null : status.getMessage(), status == null ? null : status.getException());
        this.status = status;
        this.errorCode = errorCode;
    }
}
