/*
 * Serializable name and value pair, both plain strings in public fields that callers may change
 * after construction.
 */
package com.sonyericsson.cs.ma3.common.data.client;

import java.io.Serializable;

/**
 * One parameter of a script row: its name and its value.
 */
public class DataScriptRowParamValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aParamName;

    public String aParamValue;

    /**
     * Neither string is checked, so a null name or value is stored as given.
     */
    public DataScriptRowParamValue(String paramName, String paramValue) {
        this.aParamName = paramName;
        this.aParamValue = paramValue;
    }
}
