/*
 * Reports an icon the server could not synch, keeping its id in the superclass and the error text
 * here.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * An icon the server could not synch.
 */
public class DataIconSynchError extends DataIconSynchResult {
    private static final long serialVersionUID = 1L;

    public String aErrorMessage;

    public DataIconSynchError(final long iconId, final String errorMessage) {
        super(iconId);
        aErrorMessage = errorMessage;
    }
}
