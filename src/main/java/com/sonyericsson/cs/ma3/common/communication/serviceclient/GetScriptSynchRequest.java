/*
 * Client request that lists scripts as DataScriptDomainSecure entries so their synch state can be
 * asked for in one call.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

/**
 * Asks for the synch state of scripts by their secure keys.
 */
public class GetScriptSynchRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final DataScriptDomainSecure[] aScripts;

    public GetScriptSynchRequest(final DataScriptDomainSecure[] scripts) {
        this.aScripts = scripts;
    }

    /**
     * Returns the constructor's array by reference; no copy is made in either direction.
     */
    public DataScriptDomainSecure[] getScripts() {
        return aScripts;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
