/*
 * Sends single requests to the server through ServerConnection.post and rewraps its
 * CommunicationException as the script service's ConnectionException. Instances hold no state, so
 * create returns a fresh client that works like any other.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.script.error.ConnectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;

/**
 * The client of the script service.
 */
public final class ScriptClient {

    private ScriptClient() {
    }

    public static ScriptClient create(final Object request, final Object context) {
        return new ScriptClient();
    }

    public ServerResponse send(final ClientRequest request) throws ConnectionException {
        try {
            return ServerConnection.post(request);
        } catch (final CommunicationException e) {
            // Callers see only ConnectionException; the message carries over, and the original
            // exception stays reachable as the cause.
            throw new ConnectionException(e.getMessage(), e);
        }
    }
}
