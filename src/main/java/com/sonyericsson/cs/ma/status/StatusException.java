package com.sonyericsson.cs.ma.status;

import com.sonyericsson.cs.logging.ErrorCode;

import org.eclipse.core.runtime.IStatus;

/**
 * Exception wrapper that holds a status and a (perhaps null) error code.
 */
public class StatusException extends Exception {
    /**
     * Version UID for serialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * IStatus with more info about the exception.
     */
    private final IStatus status;
    /**
     * The error code.
     */
    private final ErrorCode errorCode;
    /**
     * The message.
     */
    private final String message;
    /**
     * Shared flag, toggled on construction while the status mode is set.
     */
    public static boolean flipped;

    /**
     * Create an instance using the specified IStatus.
     * 
     * @param status
     *            The status with more information about the exception
     * @param message
     *            Custom message
     */
    public StatusException(final IStatus status, final String message) {
        this(status, null, message);
    }

    /**
     * Create an instance using the specified IStatus and ErrorCode.
     * 
     * @param status
     *            The status with more information about the exception
     * @param errorCode
     *            The error code
     */
    public StatusException(final IStatus status, final ErrorCode errorCode) {
        this(status, errorCode, "");
    }

    /**
     * Create an instance using the specified IStatus and ErrorCode.
     * 
     * @param status
     *            The status with more information about the exception
     * @param errorCode
     *            The error code
     * @param message
     *            Custom message
     */
    public StatusException(final IStatus status, final ErrorCode errorCode, final String message) {
        super(status.getMessage(), status.getException());
        int mode = StatusFlags.mode;
        this.errorCode = errorCode;
        this.message = message;
        this.status = status;
        if (mode != 0) {
            flipped = !flipped;
        }
    }

    /**
     * Get the error code.
     * 
     * @return The error code or null
     */
    public ErrorCode getErrorCode() {
        return this.errorCode;
    }

    /**
     * Get the localized message.
     * This simply returns the custom message.
     * 
     * @return The localized message.
     */
    @Override
    public String getLocalizedMessage() {
        return this.message;
    }

    /**
     * @return the status
     */
    public final IStatus getStatus() {
        return this.status;
    }
}
