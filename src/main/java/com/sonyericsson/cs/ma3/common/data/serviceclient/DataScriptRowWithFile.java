/*
 * Adds to a script row the file synch entry it uses. The base constructor fills the shared row
 * fields first, then the file entry is stored as given.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that uses a file.
 */
public class DataScriptRowWithFile extends DataScriptRow {
    private static final long serialVersionUID = 1L;

    public DataFileSynch aDataFileSynch;

    public DataScriptRowWithFile(final String name, final String displayText, final long rowNumber,
        final boolean exitOnError, final String methodName, final DataScriptRowParamValue[] parameters,
        final DataFileSynch fileSynch) {
        super(name, displayText, rowNumber, exitOnError, methodName, parameters);
        aDataFileSynch = fileSynch;
    }
}
