/*
 * Static ways to post requests to the server through ServerConnection. User requests get the
 * authentication token from ClientSettings attached first, registrations go as they are, and send
 * turns the transport's CommunicationException into a TransportException with the same message and
 * cause.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;
import com.sonyericsson.cs.ma3.transport.client.TransportException;

/**
 * Sends the user's requests to the server.
 */
public final class ServiceGateway {

    private ServiceGateway() {
    }

    /**
     * Sends a request of the logged in user.
     */
    public static ServerResponse sendUserRequest(final ClientRequest request) throws Exception {
        // Attaching the token changes the request itself, so the same object still carries it if
        // sent again.
        request.setAuthentication(new ServiceClientAuthentication(ClientSettings.getInstance().getAuthenticationToken()));
        return ServerConnection.post(request);
    }

    public static ServerResponse sendRegistration(final RegistrationRequest request) throws Exception {
        return ServerConnection.post(request);
    }

    public static ServerResponse send(final ClientRequest request, final Object context) throws TransportException {
        try {
            return ServerConnection.post(request);
        } catch (final CommunicationException e) {
            throw new TransportException(e.getMessage(), e);
        }
    }
}
