/*
 * Holds a text configuration attribute, fixed at construction and returned unchanged by
 * getAttributeValue.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A text attribute.
 */
public class DataStringAttribute extends DataConfigurationAttribute {
    private static final long serialVersionUID = 1L;

    private final String value;

    public DataStringAttribute(final String value) {
        this.value = value;
    }

    @Override
    public String getAttributeValue() {
        return value;
    }
}
