/*
 * Holds a file property as a category name and a value, readable through the public fields or the
 * getters.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A property of a file: a category and a value.
 */
public class DataFileProperty implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aFilePropertyCategoryName;
    public String aFilePropertyValue;

    public DataFileProperty(final String category, final String value) {
        aFilePropertyCategoryName = category;
        aFilePropertyValue = value;
    }

    public String getFilePropertyCategoryName() {
        return aFilePropertyCategoryName;
    }

    public String getFilePropertyValue() {
        return aFilePropertyValue;
    }
}
