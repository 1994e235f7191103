/*
 * Sends all requests as one transaction through ServerConnection.sendAll, then stores each reply
 * on its request by position, so each request's getError reports its own outcome afterwards.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

/**
 * Sends the requests to the server in one transaction and hands each request its response.
 */
public class DefaultRequestExecutor implements RequestExecutor {

    @Override
    public void execute(final ServiceRequest... requests) throws CommunicationException {
        final ServerResponse[] responses = ServerConnection.sendAll(requests);
        // Pairing by index relies on sendAll returning one reply per request, in request order. A
        // reply that is not a transaction fills every slot.
        for (int i = 0; i < requests.length; i++) {
            requests[i].setResponse(responses[i]);
        }
    }
}
