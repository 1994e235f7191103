/*
 * A stateless singleton that posts one client request to the configured server through
 * ServerConnection.post and returns the reply.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.service;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;

/**
 * Sends service requests to the server.
 */
public final class ServiceRequestExecutor {

    private static final ServiceRequestExecutor INSTANCE = new ServiceRequestExecutor();

    private ServiceRequestExecutor() {
    }

    public static ServiceRequestExecutor getInstance() {
        return INSTANCE;
    }

    public ServerResponse execute(final Object request) throws Exception {
        // The argument must be a ClientRequest or the cast throws ClassCastException. Transport
        // errors pass out as CommunicationException under the broad throws clause.
        return ServerConnection.post((ClientRequest) request);
    }
}
