/*
 * Holds one step of a script: the method it names with its parameter values, its text, its number
 * and an exit-on-error flag. Subclasses add a file, an icon or a sub-script on top of these same
 * fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.io.Serializable;

/**
 * One row (step) of a script.
 */
public class DataScriptRow implements Serializable {
    private static final long serialVersionUID = 1L;
    public static int counter;
    public static int hashCounter;

    public String aScriptRowName;
    public String aDisplayText;
    public long aRowNumber;
    public boolean aExitOnError;
    public String aScriptMethodName;
    public DataScriptRowParamValue[] aScriptRowParameters;

    /**
     * Stores each argument as given; the parameters array is shared with the caller, not copied.
     */
    public DataScriptRow(final String name, final String displayText, final long rowNumber,
        final boolean exitOnError, final String methodName, final DataScriptRowParamValue[] parameters) {
        aScriptRowName = name;
        aDisplayText = displayText;
        aRowNumber = rowNumber;
        aExitOnError = exitOnError;
        aScriptMethodName = methodName;
        aScriptRowParameters = parameters;
    }
}
