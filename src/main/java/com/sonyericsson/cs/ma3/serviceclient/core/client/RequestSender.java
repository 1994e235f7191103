/*
 * Static pass-throughs to ServerConnection: a ClientRequest is posted and a RequestTask is sent,
 * and either call returns the server's response or throws the CommunicationException of
 * com.sonyericsson.cs.ma3.client.error unchanged.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.request.task.RequestTask;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;

/**
 * Sends single requests to the update server.
 */
public final class RequestSender {

    private RequestSender() {
    }

    public static ServerResponse sendClientRequest(final ClientRequest request) throws CommunicationException {
        return ServerConnection.post(request);
    }

    public static ServerResponse send(final RequestTask task) throws CommunicationException {
        return ServerConnection.send(task);
    }
}
