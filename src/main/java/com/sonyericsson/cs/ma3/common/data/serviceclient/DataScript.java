/*
 * Holds a script as the client stores and runs it: its keys, name, description, flags, version,
 * product formula id, rows, identifiers, and the names and change time of its domain and service.
 * The constructor assigns each argument to the public field of the same meaning. Getters cover
 * most fields, but the rows are reachable only through aScriptRows.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A script with its rows, as stored and run by the client.
 */
public class DataScript implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aScriptId;
    public long aDomainId;
    public String aScriptName;
    public String aClientDescription;
    public boolean aOnlineOnly;
    /**
     * An int, unlike the long version numbers in DataGetScriptKey, so a widening cast is needed
     * when building such a key from a script.
     */
    public int aVersionNumber;
    public long aProductFormulaId;
    public DataScriptRow[] aScriptRows;
    public DataIdentifier[] aIdentifiers;
    public long aScriptLastUpdated;
    public String aDomainName;
    public String aServiceName;
    public boolean aTestScript;
    public long aServiceLastModifiedDate;

    public DataScript(final long scriptId, final long domainId, final String name, final String clientDescription,
        final boolean onlineOnly, final int versionNumber, final long productFormulaId, final DataScriptRow[] rows,
        final DataIdentifier[] identifiers, final long lastUpdated, final String domainName,
        final String serviceName, final boolean testScript, final long serviceLastModified) {
        aScriptId = scriptId;
        aDomainId = domainId;
        aScriptName = name;
        aClientDescription = clientDescription;
        aOnlineOnly = onlineOnly;
        aVersionNumber = versionNumber;
        aProductFormulaId = productFormulaId;
        // Both arrays are stored by reference, so changes the caller makes to them later show
        // here.
        aScriptRows = rows;
        aIdentifiers = identifiers;
        aScriptLastUpdated = lastUpdated;
        aDomainName = domainName;
        aServiceName = serviceName;
        aTestScript = testScript;
        aServiceLastModifiedDate = serviceLastModified;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public String getScriptName() {
        return aScriptName;
    }

    public String getClientDescription() {
        return aClientDescription;
    }

    public boolean isOnlineOnly() {
        return aOnlineOnly;
    }

    public int getVersionNumber() {
        return aVersionNumber;
    }

    public long getProductFormulaId() {
        return aProductFormulaId;
    }

    /**
     * Returns the stored array itself, so changes to it show in this script.
     */
    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }

    public long getScriptLastUpdated() {
        return aScriptLastUpdated;
    }

    public String getDomainName() {
        return aDomainName;
    }

    public String getServiceName() {
        return aServiceName;
    }

    public boolean isTestScript() {
        return aTestScript;
    }

    public long getServiceLastModifiedDate() {
        return aServiceLastModifiedDate;
    }
}
