/*
 * Request task that fetches script synch results for a set of script domains. createRequest picks
 * the request type: a GetScriptSynchRequest when the domain id array is a non-empty
 * DataScriptDomainSecure array, otherwise a SelectedScriptSynchRequest that also carries the
 * identifiers. parseResponse accepts either matching response type and stores its scripts.
 * getSynchResults first lets the base class check for a recorded error, and it returns null until
 * a matching response has been parsed.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma3.client.error.RequestException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedScriptSynchResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptSynchResult;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

class GetScriptSynchTask extends RequestTask
{

    private DataScriptSynchResult[] synchResults;
    private final DataScriptDomainId[] domainIds;
    private final DataIdentifier[] identifiers;

    GetScriptSynchTask(final DataScriptDomainId[] domainIds, final DataIdentifier[] identifiers)
    {
        super();

        this.domainIds = domainIds;
        this.identifiers = identifiers;
    }

    public ClientRequest createRequest()
    {
        // The instanceof test checks the array's runtime type: an array created as
        // DataScriptDomainId[] fails it even if every element is a DataScriptDomainSecure. Null
        // and empty arrays also take the selected-request path.
        if (domainIds == null || domainIds.length <= 0 || !(domainIds instanceof DataScriptDomainSecure[])) {
            return new SelectedScriptSynchRequest(domainIds, identifiers);
        }

        // The cast cannot fail because the runtime type was checked above; the identifiers are not
        // sent on this path.
        return new GetScriptSynchRequest((DataScriptDomainSecure[])domainIds);
    }

    public DataScriptSynchResult[] getSynchResults() throws RequestException
    {
        checkForErrorResponseIfNecessary();

        return synchResults;
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse)
    {
        String errorMessage = null;
        if (serverResponse instanceof GetScriptSynchResponse) {
            final GetScriptSynchResponse response = (GetScriptSynchResponse)serverResponse;
            synchResults = response.getSynchScripts();
        }
        else if (serverResponse instanceof SelectedScriptSynchResponse) {
            final SelectedScriptSynchResponse response = (SelectedScriptSynchResponse)serverResponse;
            synchResults = response.getSynchScripts();
        }
        else {
            // For any other response type, the returned message is the only output and
            // synchResults keeps its previous value.
            errorMessage = getErrorMessage(serverResponse);
        }

        return errorMessage;
    }

}
