/*
 * Adds to a script row the id of the icon it shows. The base constructor fills the shared row
 * fields first, then the icon id is stored.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that shows an icon.
 */
public class DataScriptRowWithIcon extends DataScriptRow {
    private static final long serialVersionUID = 1L;

    public long aIconId;

    public DataScriptRowWithIcon(final String name, final String displayText, final long rowNumber,
        final boolean exitOnError, final String methodName, final DataScriptRowParamValue[] parameters,
        final long iconId) {
        super(name, displayText, rowNumber, exitOnError, methodName, parameters);
        aIconId = iconId;
    }
}
