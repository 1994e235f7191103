/*
 * Carries one script entry from a server listing in public fields, so the entry can be serialized
 * and read without accessors. The constructor copies each argument into its matching field without
 * any checks. The identifiers array is stored by reference, so later changes to the caller's array
 * show through this entry.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A script as it is listed by the server.
 */
public class DataScriptListInfo implements Serializable {
    /**
     * Fixed explicitly so the serialized form keeps the same version id for as long as the fields
     * stay unchanged.
     */
    private static final long serialVersionUID = 1L;

    public long aScriptId;
    public long aDomainId;
    public String aScriptName;
    public String aClientDescription;
    public long aServiceId;
    public String aDomainName;
    public String aServiceName;
    public boolean aIsTessService;
    public boolean aIsTestScript;
    public String aServiceType;
    /**
     * May be null; the constructor passes it through exactly as given.
     */
    public DataIdentifier[] aIdentifiers;
    public long aSecurityPass;
    public long aLastModifiedDate;
    public long aProductFormulaId;
    public boolean aOnlineOnly;

    public DataScriptListInfo(final long scriptId, final long domainId, final String scriptName,
        final String clientDescription, final long serviceId, final String domainName, final String serviceName,
        final boolean tessService, final boolean testScript, final String serviceType,
        final DataIdentifier[] identifiers, final long securityPass, final long lastModifiedDate,
        final long productFormulaId, final boolean onlineOnly) {
        aScriptId = scriptId;
        aDomainId = domainId;
        aScriptName = scriptName;
        aClientDescription = clientDescription;
        aServiceId = serviceId;
        aDomainName = domainName;
        aServiceName = serviceName;
        aIsTessService = tessService;
        aIsTestScript = testScript;
        aServiceType = serviceType;
        aIdentifiers = identifiers;
        aSecurityPass = securityPass;
        aLastModifiedDate = lastModifiedDate;
        aProductFormulaId = productFormulaId;
        aOnlineOnly = onlineOnly;
    }
}
