/*
 * A name and value pair that tracks a service execution, stored as given in public fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * An identifier that tracks a service execution.
 */
public class TrackingIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    public String aName;
    public String aValue;

    public TrackingIdentifier(final String name, final String value) {
        this.aName = name;
        this.aValue = value;
    }
}
