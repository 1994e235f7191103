/*
 * Stores a primitive long and returns it boxed as Long through a covariant override of
 * getAttributeValue.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A number attribute.
 */
public class DataLongAttribute extends DataConfigurationAttribute {
    private static final long serialVersionUID = 1L;

    private final long value;

    public DataLongAttribute(final long value) {
        this.value = value;
    }

    @Override
    public Long getAttributeValue() {
        return Long.valueOf(value);
    }
}
