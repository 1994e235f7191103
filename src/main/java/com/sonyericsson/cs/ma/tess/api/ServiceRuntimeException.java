package com.sonyericsson.cs.ma.tess.api;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

/**
 * A <code>ServiceRuntimeException</code> indicates a unchecked problem was encountered during
 * performance of an application requested Service. The
 * <code>ServiceRuntimeException</code> should indicate what went wrong and origin of
 * problem.<br>
 *
 * A <code>ServiceRuntimeException</code> typically indicates a <i>temporary</i> problem
 * with such as a lost connection between the PC and the device.
 */
public class ServiceRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ServiceResultType aResultType; //may be null

    //----------------------------------------------------------------------------------------------
    /**
     * Constructs a <code>ServiceRuntimeException</code> without a
     * <code>Throwable</code> cause.
     *
     * @param message The error description.
     */
    public ServiceRuntimeException(String message) {
        super(message);
        aResultType = null;
    }

    /**
     * Constructs a <code>ServiceRuntimeException</code> with specified
     * <code>Throwable</code> cause.
     *
     * @param message The error description.
     * @param e The cause <code>Throwable</code> for the exception.
     */
    public ServiceRuntimeException(String message, Throwable e) {
        super(message, e);
        aResultType = null;
    }

    /**
     * Constructs a <code>ServiceRuntimeException</code> with a specified
     * <code>Throwable</code> cause and a <code>ServiceResultType</code> value.
     *
     * @param resultType The <code>ServiceResultType</code> value.
     * @param message The error description.
     * @param e The cause <code>Throwable</code> for the exception.
     */
    public ServiceRuntimeException(ServiceResultType resultType, String message, Throwable e) {
        super(message, e);
        aResultType = resultType;
    }

    //----------------------------------------------------------------------------------------------
    /**
     * Returns the exact result type ID of this <code>ServiceRuntimeException</code> (can be null)
     */
    public ServiceResultType getResultType() {
        return aResultType;
    }

}
