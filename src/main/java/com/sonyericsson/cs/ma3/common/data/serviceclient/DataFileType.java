/*
 * Holds a file type tag and its name in public fields; no check or equality is defined.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A file type: a tag and its name.
 */
public class DataFileType implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aTag;
    public String aName;

    public DataFileType(final String tag, final String name) {
        aTag = tag;
        aName = name;
    }
}
