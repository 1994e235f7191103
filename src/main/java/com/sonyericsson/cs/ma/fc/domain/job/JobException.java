/*
 * Service execution exception that carries a reason code.
 */
package com.sonyericsson.cs.ma.fc.domain.job;

import com.sonyericsson.cs.ma.fc.domain.service.ServiceExecutionException;

/**
 * A job could not be prepared or run.
 */
public class JobException extends ServiceExecutionException {

    private static final long serialVersionUID = 1L;
    /**
     * Set once; 0 when the boxed code was null.
     */
    private final int reasonCode;

    public JobException(final String message, final Integer reasonCode) {
        super(message);
        this.reasonCode = reasonCode == null ? 0 : reasonCode.intValue();
    }

    /**
     * Keeps the cause and the primitive code exactly as given.
     */
    public JobException(final String message, final Throwable cause, final int reasonCode) {
        super(message, cause);
        this.reasonCode = reasonCode;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
