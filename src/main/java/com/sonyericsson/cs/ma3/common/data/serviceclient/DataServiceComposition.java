/*
 * Describes a service: its main script, the ids of all its scripts, and its configuration
 * attributes, file attributes, identifiers and descriptive data. Only the service id, main script
 * and script ids come through the constructor. Everything else is filled by assigning the public
 * fields, and the getters return them as they stand.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The composition of a service: the script that starts it and the scripts it is made of.
 */
public class DataServiceComposition implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aServiceId;
    public long aMainScriptId;
    /**
     * Stored by reference; changes to the caller's array show here.
     */
    public long[] aScriptIds;

    public DataServiceComposition(final long serviceId, final long mainScriptId, final long[] scriptIds) {
        aServiceId = serviceId;
        aMainScriptId = mainScriptId;
        aScriptIds = scriptIds;
    }

    /**
     * Not set by the constructor: each stays 0, false or null until assigned directly.
     */
    public long aDomainId;
    public String aServiceType;
    public String aCode;
    public java.util.Map<String, DataConfigurationAttribute> aAttributes;
    public java.util.Map<String, DataFileSynch> aFileAttributes;
    public DataIdentifier[] aDataIdentifier;
    public long aPidfId;
    public long aLastUpdated;
    public long aConfigurationId;
    public String aServiceDescription;
    public String aDomainName;
    public String aServiceName;
    public boolean aOnlineOnly;
    public boolean aTestVersion;

    public long getServiceId() {
        return aServiceId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public String getServiceType() {
        return aServiceType;
    }

    public String getCode() {
        return aCode;
    }

    /**
     * Returns the live map, or null if it was never assigned.
     */
    public java.util.Map<String, DataConfigurationAttribute> getAttributes() {
        return aAttributes;
    }

    public java.util.Map<String, DataFileSynch> getFileAttributes() {
        return aFileAttributes;
    }

    public DataIdentifier[] getDataIdentifier() {
        return aDataIdentifier;
    }

    public long getPidfId() {
        return aPidfId;
    }

    public long getLastUpdated() {
        return aLastUpdated;
    }

    public long getConfigurationId() {
        return aConfigurationId;
    }

    public String getServiceDescription() {
        return aServiceDescription;
    }

    public String getDomainName() {
        return aDomainName;
    }

    public String getServiceName() {
        return aServiceName;
    }

    public boolean isOnlineOnly() {
        return aOnlineOnly;
    }

    public boolean isTestVersion() {
        return aTestVersion;
    }
}
