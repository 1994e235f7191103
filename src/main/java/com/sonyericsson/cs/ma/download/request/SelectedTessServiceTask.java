/*
 * Request task that sends one script domain id pair in a SelectedTessServiceRequest and keeps the
 * DataServiceCompositionResult array from the reply. parseResponse stores that array from a
 * SelectedTessServiceResponse or returns an error message, and getSelectedServices checks for a
 * recorded error before returning it.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma3.client.error.RequestException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.SelectedTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceCompositionResult;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

class SelectedTessServiceTask extends RequestTask
{

    private final long compositionId;
    private final long scriptDomainId;
    /**
     * Null until a SelectedTessServiceResponse has been parsed.
     */
    private DataServiceCompositionResult[] selectedServices;

    SelectedTessServiceTask(final ServiceIdentity serviceIdentity)
    {
        super();

        // The identity's domain id becomes the composition id and its service id the script domain
        // id, passed in that order to the DataScriptDomainId constructor.
        compositionId = serviceIdentity.getDomainId();
        scriptDomainId = serviceIdentity.getServiceId();
    }

    public ClientRequest createRequest()
    {
        return new SelectedTessServiceRequest(new DataScriptDomainId[] {
            new DataScriptDomainId(compositionId, scriptDomainId) });
    }

    public DataServiceCompositionResult[] getSelectedServices() throws RequestException
    {
        checkForErrorResponseIfNecessary();
        return selectedServices;
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse)
    {
        String errorMessage = null;
        if (serverResponse instanceof SelectedTessServiceResponse) {
            final SelectedTessServiceResponse response = (SelectedTessServiceResponse)serverResponse;
            selectedServices = response.getSelectedTessService();
        }
        else {
            // Any other response leaves selectedServices unchanged and yields the base class's
            // error message.
            errorMessage = getErrorMessage(serverResponse);
        }

        return errorMessage;
    }
}
