/*
 * Holds an entry's configuration attributes and, in a separate map, its file synch attributes,
 * each keyed by name.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration attributes of a cache entry; file attributes are kept apart.
 */
public class AttributeSet {

    /**
     * Not final: setAttributes replaces the whole map with the caller's own, and getAttributes
     * returns the live map, so changes made through either reach this set.
     */
    private Map<String, DataConfigurationAttribute> attributes = new HashMap<String, DataConfigurationAttribute>();

    /**
     * Final and reachable only through getFileAttributes, which returns the live map for callers
     * to fill.
     */
    private final Map<String, DataFileSynch> fileAttributes = new HashMap<String, DataFileSynch>();

    public Map<String, DataConfigurationAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(final Map<String, DataConfigurationAttribute> attributes) {
        this.attributes = attributes;
    }

    public Map<String, DataFileSynch> getFileAttributes() {
        return fileAttributes;
    }
}
