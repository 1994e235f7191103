/*
 * Client request for the scripts of a device, identified by an array of identifiers. It is scoped
 * by a context id and a last-updated stamp and narrowed by search criteria.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataMainScriptSearchCriteria;

/**
 * Asks for the scripts listed for a device.
 */
public class GetMainScriptListRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final long aContextId;
    private final long aLastUpdated;
    private final DataIdentifier[] aIdentifiers;
    private final DataMainScriptSearchCriteria aCriteria;

    /**
     * All four values are stored as given, and a null identifier array or null criteria are not
     * rejected here.
     */
    public GetMainScriptListRequest(final long contextId, final long lastUpdated, final DataIdentifier[] identifiers, final DataMainScriptSearchCriteria criteria) {
        this.aContextId = contextId;
        this.aLastUpdated = lastUpdated;
        this.aIdentifiers = identifiers;
        this.aCriteria = criteria;
    }

    /**
     * Returns the identifier array passed to the constructor, shared rather than copied.
     */
    public DataIdentifier[] getIdentifiers() {
        return aIdentifiers;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
