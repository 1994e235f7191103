/*
 * Carries one cached item of a service. The constructor fixes the service, item id, active and
 * persistent flags, value and expiry. The timestamp, data type, content, identifiers, attributes
 * and properties can be replaced later through setters, and the id is assigned only through setId.
 * Arrays, maps and attribute sets are stored and returned as the same objects, with no copies
 * made.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

import java.util.Map;

/**
 * The cached entry of one service in the extension database.
 */
public class CacheEntry {

    /**
     * The kind of data an entry holds, stored as its text.
     */
    public static class DataType {
        /**
         * Kept exactly as given, and getStringRepresentation returns this same text.
         */
        private final String text;

        public DataType(final String text) {
            this.text = text;
        }

        public String getStringRepresentation() {
            return text;
        }
    }

    /**
     * Stays -1 until setId is called, because the constructor never sets it.
     */
    private long id = -1;
    private final ServiceInfo serviceInfo;
    private final String itemId;
    private final boolean active;
    private long timestamp;
    private final String value;
    private final boolean persistent;
    private DataType dataType;
    private String content;
    private final long expiry;
    private DataIdentifier[] dataIdentifiers;
    /**
     * Starts as a fresh AttributeSet, so getAttributes gives non-null unless setAttributes was
     * passed null.
     */
    private AttributeSet attributes = new AttributeSet();
    /**
     * Null until setProperties is called, because the constructor takes no properties.
     */
    private Map<String, String> properties;

    /**
     * Takes no id, attributes or properties, so those keep their starting values until their
     * setters run.
     */
    public CacheEntry(final ServiceInfo serviceInfo, final String itemId, final boolean active,
        final long timestamp, final String value, final boolean persistent, final DataType dataType,
        final String content, final long expiry, final DataIdentifier[] dataIdentifiers) {
        this.serviceInfo = serviceInfo;
        this.itemId = itemId;
        this.active = active;
        this.timestamp = timestamp;
        this.value = value;
        this.persistent = persistent;
        this.dataType = dataType;
        this.content = content;
        this.expiry = expiry;
        this.dataIdentifiers = dataIdentifiers;
    }

    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public boolean isActive() {
        return active;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getValue() {
        return value;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getContent() {
        return content;
    }

    public long getExpiry() {
        return expiry;
    }

    /**
     * Returns the stored array itself, so changes to its elements show in this entry.
     */
    public DataIdentifier[] getDataIdentifiers() {
        return dataIdentifiers;
    }

    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    public void setDataType(final DataType dataType) {
        this.dataType = dataType;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setDataIdentifiers(final DataIdentifier[] dataIdentifiers) {
        this.dataIdentifiers = dataIdentifiers;
    }

    public AttributeSet getAttributes() {
        return attributes;
    }

    public void setAttributes(final AttributeSet attributes) {
        this.attributes = attributes;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(final Map<String, String> properties) {
        this.properties = properties;
    }
}
