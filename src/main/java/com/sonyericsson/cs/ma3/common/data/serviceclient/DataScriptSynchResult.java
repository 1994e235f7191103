/*
 * Base of the script synch results, holding only the script and domain ids that name the script.
 * DataScriptSynch adds the synched content and DataScriptSynchError adds the failure.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The synch state of one script, as the server reports it.
 */
public class DataScriptSynchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aScriptId;
    public long aDomainId;

    public DataScriptSynchResult(final long scriptId, final long domainId) {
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
