/*
 * Reports a file version the server could not synch, keeping its version id in the superclass and
 * the error text here.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A file the server could not synch.
 */
public class DataFileSynchError extends DataFileSynchResult {
    private static final long serialVersionUID = 1L;

    public String aErrorMessage;

    public DataFileSynchError(final long fileVersionId, final String errorMessage) {
        super(fileVersionId);
        aErrorMessage = errorMessage;
    }
}
