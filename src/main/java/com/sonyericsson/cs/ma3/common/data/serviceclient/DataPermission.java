/*
 * Holds an element tag and an action tag, readable through the public fields or the getters; no
 * equality is defined.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A permission: an element and an action on it.
 */
public class DataPermission implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aElementTag;
    public String aActionTag;

    public DataPermission(final String elementTag, final String actionTag) {
        aElementTag = elementTag;
        aActionTag = actionTag;
    }

    public String getElementTag() {
        return aElementTag;
    }

    public String getActionTag() {
        return aActionTag;
    }
}
