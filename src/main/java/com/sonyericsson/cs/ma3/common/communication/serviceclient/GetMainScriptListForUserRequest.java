/*
 * Client request for scripts in a context. It carries the context id, a last-updated stamp and a
 * search-criteria object, and only the criteria are exposed through a getter.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

/**
 * Asks for the update scripts that match a search.
 */
public class GetMainScriptListForUserRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private static final String procedureName = "";

    private final long aContextId;
    private final long aLastUpdated;
    private final DataServerUpdateSearchCriteria aCriteria;

    public GetMainScriptListForUserRequest(final long contextId, final long lastUpdated, final DataServerUpdateSearchCriteria criteria) {
        this.aContextId = contextId;
        this.aLastUpdated = lastUpdated;
        this.aCriteria = criteria;
    }

    /**
     * Returns the criteria object itself, so changes made through this reference show in the
     * request.
     */
    public DataServerUpdateSearchCriteria getCriteria() {
        return aCriteria;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
