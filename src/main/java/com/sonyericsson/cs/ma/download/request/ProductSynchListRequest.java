package com.sonyericsson.cs.ma.download.request;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListRequest;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.GetProductSynchListResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;

/**
 * Request for the product sync list, keeping the data
 * from the server response.
 */
public class ProductSynchListRequest extends RequestTask {

    private DataProductSynch[] synchProducts;

    /**
     * Called by service client to perform the request for the product sync list.
     * @return The client request that is to be submitted.
     */
    public ClientRequest createRequest() {
        return new GetProductSynchListRequest();
    }

    @Override
    public String handleResponse(final ServerResponse jserverRespons) {
        if (jserverRespons instanceof GetProductSynchListResponse) {
            final GetProductSynchListResponse productSynchListResponse =
                    (GetProductSynchListResponse) jserverRespons;
            synchProducts = productSynchListResponse.getSynchProducts();
        } else {
            return handleUnexpectedResponse(jserverRespons);
        }
        return null;
    }

    /**
     * Get the product sync objects received from the server.
     * @return array of product sync data.
     * @throws CommunicationException in case of connection error or similar.
     */
    public DataProductSynch[] getSynchProducts2() throws CommunicationException {
        checkForError();
        return synchProducts;
    }
}
