/*
 * Holds a security option tag and its name in public fields; no check or equality is defined.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A security option of files: a tag and its name.
 */
public class DataFileSecurityOption implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aTag;
    public String aName;

    public DataFileSecurityOption(final String tag, final String name) {
        aTag = tag;
        aName = name;
    }
}
