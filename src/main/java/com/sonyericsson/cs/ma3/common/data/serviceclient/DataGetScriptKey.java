/*
 * Holds the script id, domain id, version number, last update time and secure pass that together
 * identify a script version to request.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The key a script version is asked for with.
 */
public class DataGetScriptKey implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aScriptId;
    public long aDomainId;
    public long aScriptVersionNumber;
    public long aScriptLastUpdated;
    public long aSecurePass;

    public DataGetScriptKey(final long scriptId, final long domainId, final long versionNumber,
        final long lastUpdated, final long securePass) {
        aScriptId = scriptId;
        aDomainId = domainId;
        aScriptVersionNumber = versionNumber;
        aScriptLastUpdated = lastUpdated;
        aSecurePass = securePass;
    }
}
