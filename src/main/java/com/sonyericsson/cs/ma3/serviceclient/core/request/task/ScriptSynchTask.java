/*
 * Asks for the main script list of a set of device identifiers. On a matching reply, each listed
 * script becomes a DataUpdateScript paired with the set of identifiers it applies to; any other
 * reply becomes an error message through the inherited handling.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request.task;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetMainScriptListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataUpdateScript;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Asks the update server for the scripts of a device, as update scripts with the identifiers of their revision.
 */
public class ScriptSynchTask extends RequestTask {

    private final DataIdentifier[] identifiers;

    private final List<DataUpdateScript> scriptUpdates = new ArrayList<DataUpdateScript>();

    public ScriptSynchTask(final DataIdentifier[] identifiers) {
        this.identifiers = identifiers;
    }

    @Override
    public ClientRequest createRequest() {
        // The constructor keeps the caller's array itself, and this runs only on the first
        // getRequest, so changes to that array before then appear in the request.
        return new GetMainScriptListRequest(0L, 0L, identifiers, null);
    }

    @Override
    public String parseResponse(final ServerResponse response) {
        if (!(response instanceof GetMainScriptListResponse)) {
            return getErrorMessage(response);
        }
        // Each parse appends to scriptUpdates and never clears it, so a second reply adds its
        // scripts after the first one's. The HashSet drops identifiers repeated within one script.
        for (DataScriptListInfo info : ((GetMainScriptListResponse) response).getMainScriptList()) {
            scriptUpdates.add(new DataUpdateScript(info, new HashSet<DataIdentifier>(Arrays.asList(info.aIdentifiers))));
        }
        return null;
    }

    public List<DataUpdateScript> getScriptUpdates() {
        // Returns the task's own list, not a copy, so callers see and can change its entries.
        return scriptUpdates;
    }
}
