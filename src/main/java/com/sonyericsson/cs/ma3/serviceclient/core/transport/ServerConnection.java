/*
 * Every exchange ends in post, which reads the server URL from the settings each time and turns an
 * IOException into a CommunicationException. send and sendAll only build the batch and unpack the
 * replies, so their callers get one reply per request, in request order.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.core.settings.DefaultSettings;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionRequest;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import java.io.IOException;
import java.net.URL;

/**
 * The connection to the update server: each call posts one transaction of requests, through
 * {@link ServiceRequestSender}, to the server URL of the settings and reads the transaction of responses back.
 */
public final class ServerConnection {

    private ServerConnection() {
    }

    public static ServerResponse send(final ServiceRequest request) throws CommunicationException {
        // Even a single request goes inside a TransactionRequest, so send and sendAll always post
        // the transaction form.
        return sendAll(new ServiceRequest[] {request})[0];
    }

    public static ServerResponse[] sendAll(final ServiceRequest[] requests) throws CommunicationException {
        final ClientRequest[] clientRequests = new ClientRequest[requests.length];
        for (int i = 0; i < requests.length; i++) {
            // For a RequestTask, getRequest creates the client request on first use and caches it.
            clientRequests[i] = requests[i].getRequest();
        }
        final ServerResponse response = post(new TransactionRequest(clientRequests));
        // A reply that is not a transaction, such as a single error, is taken as the answer to
        // every request. With three requests, all three slots hold that same object.
        if (!(response instanceof TransactionResponse)) {
            final ServerResponse[] same = new ServerResponse[requests.length];
            java.util.Arrays.fill(same, response);
            return same;
        }
        final ServerResponse[] responses = ((TransactionResponse) response).getResponses();
        // A count mismatch would break pairing by position, so it fails, using the received count
        // as the message.
        if (responses.length != requests.length) {
            throw new CommunicationException(String.valueOf(responses.length), -113);
        }
        return responses;
    }

    /**
     * Posts one request and reads the server's response.
     */
    public static ServerResponse post(final ClientRequest request) throws CommunicationException {
        // A malformed URL string makes new URL throw MalformedURLException, which is an
        // IOException, so that case also becomes a CommunicationException.
        final String server = new DefaultSettings().getString(ServiceClientSettings.SERVER_URL);
        try {
            return ServiceRequestSender.send(new URL(server), request);
        } catch (final IOException e) {
            throw new CommunicationException(e.getMessage(), e, -113);
        }
    }
}
