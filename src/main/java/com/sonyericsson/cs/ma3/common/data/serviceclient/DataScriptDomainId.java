/*
 * Holds the pair of script id and domain id that identifies a script, readable through the public
 * fields or the getters.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A script by its script id and domain id.
 */
public class DataScriptDomainId implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aScriptId;
    public long aDomainId;

    public DataScriptDomainId(final long scriptId, final long domainId) {
        aScriptId = scriptId;
        aDomainId = domainId;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }
}
