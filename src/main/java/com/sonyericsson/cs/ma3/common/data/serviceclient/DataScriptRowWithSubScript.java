/*
 * Adds to a script row the sub-script it runs. The base constructor fills the shared row fields
 * first, then the sub-script's id, version and last-update time are stored.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that runs a sub-script.
 */
public class DataScriptRowWithSubScript extends DataScriptRow {
    private static final long serialVersionUID = 1L;

    /**
     * The id, version and last-update time together name one exact state of the sub-script.
     */
    public long aSubScriptId;
    public long aSubScriptVersion;
    public long aSubScriptLastUpdated;

    public DataScriptRowWithSubScript(final String name, final String displayText, final long rowNumber,
        final boolean exitOnError, final String methodName, final DataScriptRowParamValue[] parameters,
        final long subScriptId, final long version, final long lastUpdated) {
        super(name, displayText, rowNumber, exitOnError, methodName, parameters);
        aSubScriptId = subScriptId;
        aSubScriptVersion = version;
        aSubScriptLastUpdated = lastUpdated;
    }
}
