/*
 * Client request that pairs an array of script ids with an array of device identifiers, both set
 * once and exposed through getters.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * Asks for the synch state of scripts for a device.
 */
public class SelectedScriptSynchRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final DataScriptDomainId[] aScripts;
    private final DataIdentifier[] aIdentifiers;

    /**
     * The two arrays are independent and stored as given. Their lengths need not match, and nulls
     * are not rejected here.
     */
    public SelectedScriptSynchRequest(final DataScriptDomainId[] scripts, final DataIdentifier[] identifiers) {
        this.aScripts = scripts;
        this.aIdentifiers = identifiers;
    }

    public DataScriptDomainId[] getScripts() {
        return aScripts;
    }

    /**
     * Returns the identifier array itself, not a copy.
     */
    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
