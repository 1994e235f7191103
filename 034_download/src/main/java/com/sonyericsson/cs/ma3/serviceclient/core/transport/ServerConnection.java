package com.sonyericsson.cs.ma3.serviceclient.core.transport;

import com.sonyericsson.cs.core.settings.DefaultSettings;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionRequest;
import com.sonyericsson.cs.ma3.common.communication.common.TransactionResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The connection to the update server: each call posts one transaction of requests, written with
 * {@link ObjectStreams}, to the server URL of the settings and reads the transaction of responses back.
 */
public final class ServerConnection {

    private ServerConnection() {
    }

    public static ServerResponse send(final ServiceRequest request) throws CommunicationException {
        return sendAll(new ServiceRequest[] {request})[0];
    }

    public static ServerResponse[] sendAll(final ServiceRequest[] requests) throws CommunicationException {
        final ClientRequest[] clientRequests = new ClientRequest[requests.length];
        for (int i = 0; i < requests.length; i++) {
            clientRequests[i] = requests[i].getRequest();
        }
        final ServerResponse response = post(new TransactionRequest(clientRequests));
        if (!(response instanceof TransactionResponse)) {
            final ServerResponse[] same = new ServerResponse[requests.length];
            java.util.Arrays.fill(same, response);
            return same;
        }
        final ServerResponse[] responses = ((TransactionResponse) response).getResponses();
        if (responses.length != requests.length) {
            throw new CommunicationException(String.valueOf(responses.length), -113);
        }
        return responses;
    }

    /**
     * Posts one request and reads the server's response.
     */
    public static ServerResponse post(final ClientRequest request) throws CommunicationException {
        final String server = new DefaultSettings().getString(ServiceClientSettings.SERVER_URL);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(server).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            final OutputStream out = connection.getOutputStream();
            ObjectStreams.writeObjects(out, new Object[] {request}, null);
            out.close();
            final InputStream in = connection.getInputStream();
            try {
                return (ServerResponse) ObjectStreams.readObjects(in)[0];
            } finally {
                in.close();
            }
        } catch (final IOException e) {
            throw new CommunicationException(e.getMessage(), e, -113);
        } catch (final ClassNotFoundException e) {
            throw new CommunicationException(e.getMessage(), e, -113);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}