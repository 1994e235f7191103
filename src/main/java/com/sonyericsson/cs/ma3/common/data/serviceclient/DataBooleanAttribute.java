/*
 * Stores a primitive boolean and returns it boxed, narrowing the Object return type to Boolean
 * through a covariant override.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A yes/no attribute.
 */
public class DataBooleanAttribute extends DataConfigurationAttribute {
    private static final long serialVersionUID = 1L;

    private final boolean value;

    public DataBooleanAttribute(final boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getAttributeValue() {
        return Boolean.valueOf(value);
    }
}
