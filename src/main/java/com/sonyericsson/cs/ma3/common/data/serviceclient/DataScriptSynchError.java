/*
 * Reports a script the server could not synch, with the message and numeric code it gave; callers
 * tell it apart from a DataScriptSynch by its type.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script the server could not synch.
 */
public class DataScriptSynchError extends DataScriptSynchResult {
    private static final long serialVersionUID = 1L;

    public String aErrorMessage;
    public int aErrorCode;

    public DataScriptSynchError(final long scriptId, final long domainId, final String errorMessage,
        final int errorCode) {
        super(scriptId, domainId);
        aErrorMessage = errorMessage;
        aErrorCode = errorCode;
    }

    public int getErrorCode() {
        return aErrorCode;
    }
}
