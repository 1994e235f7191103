/*
 * Holds a file synch record as an attribute value; getAttributeValue returns that same instance,
 * narrowed to DataFileSynch, or null if none was given.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * An attribute that is a file.
 */
public class DataFileAttribute extends DataConfigurationAttribute {
    private static final long serialVersionUID = 1L;

    private final DataFileSynch value;

    public DataFileAttribute(final DataFileSynch value) {
        this.value = value;
    }

    @Override
    public DataFileSynch getAttributeValue() {
        return value;
    }
}
