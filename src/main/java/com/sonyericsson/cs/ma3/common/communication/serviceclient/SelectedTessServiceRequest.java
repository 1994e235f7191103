/*
 * Client request that asks for several service compositions at once, each service named by a
 * DataScriptDomainId.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

/**
 * Asks for the compositions of services.
 */
public class SelectedTessServiceRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final DataScriptDomainId[] aServices;

    /**
     * The array is kept by reference, so later changes by the caller alter the request.
     */
    public SelectedTessServiceRequest(final DataScriptDomainId[] services) {
        this.aServices = services;
    }

    public DataScriptDomainId[] getServices() {
        return aServices;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
