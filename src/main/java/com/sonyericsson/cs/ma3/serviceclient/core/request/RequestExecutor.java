/*
 * Declares batch execution of service requests. Also offers a static shortcut that posts one
 * client request directly through ServerConnection.post, without the transaction wrapper that
 * batches use.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

/**
 * Sends requests to the server and hands each its response.
 */
public interface RequestExecutor {

    void execute(ServiceRequest... requests) throws CommunicationException;

    /**
     * Posts one request to the server.
     */
    static ServerResponse execute(final Object request, final Object context) throws CommunicationException {
        // The cast throws ClassCastException when request is not a ClientRequest. Transport
        // failures arrive as CommunicationException.
        return ServerConnection.post((ClientRequest) request);
    }
}
