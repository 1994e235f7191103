/*
 * Request task that asks the server for one service composition at a given revision. The
 * constructor splits the ServiceIdentity into domain and service ids, and createRequest sends them
 * with the revision in a GetTessServiceRequest. parseResponse keeps the composition from a
 * GetTessServiceResponse or returns an error message, and getService checks for a recorded error
 * before returning it.
 */
package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma3.client.error.RequestException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetTessServiceResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

class GetTessServiceTask extends RequestTask
{

    private final long domainId;
    private final long serviceId;
    private final long revision;
    /**
     * Null until a GetTessServiceResponse has been parsed.
     */
    private DataServiceComposition service;

    GetTessServiceTask(final ServiceIdentity serviceIdentity, final long revision) {
        super();

        this.revision = revision;
        domainId = serviceIdentity.getDomainId();
        serviceId = serviceIdentity.getServiceId();
    }

    public ClientRequest createRequest()
    {
        GetTessServiceRequest getTessServiceRequest = new GetTessServiceRequest(domainId,
            serviceId, revision);
        return getTessServiceRequest;
    }

    public DataServiceComposition getService() throws RequestException
    {
        checkForErrorResponseIfNecessary();
        return service;
    }

    @Override
    public String parseResponse(final ServerResponse serverResponse)
    {
        String errorMessage = null;
        if (serverResponse instanceof GetTessServiceResponse) {
            final GetTessServiceResponse response = (GetTessServiceResponse) serverResponse;
            service = response.getService();
        }
        else {
            // Any other response leaves service unchanged, and the base class's error message is
            // returned instead.
            errorMessage = getErrorMessage(serverResponse);
        }
        return errorMessage;
    }
}
