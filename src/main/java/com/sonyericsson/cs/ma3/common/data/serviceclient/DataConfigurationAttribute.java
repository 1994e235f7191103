/*
 * Base of the typed attributes; each subclass stores one value and returns it from
 * getAttributeValue.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A configuration attribute of a service.
 */
public abstract class DataConfigurationAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    public abstract Object getAttributeValue();
}
