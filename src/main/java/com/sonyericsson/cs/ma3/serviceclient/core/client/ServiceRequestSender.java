/*
 * Posts one ClientRequest over HTTP and returns the single response object read back, both written
 * and read through ObjectStreams.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.ma3.common.communication.coding.ObjectStreams;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request to a service address and reads its response.
 */
public final class ServiceRequestSender {

    private ServiceRequestSender() {
    }

    public static ServerResponse send(final URL url, final ClientRequest request) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            final OutputStream out = connection.getOutputStream();
            ObjectStreams.writeObjects(out, new Object[] {request}, null);
            // The request body is closed before getInputStream, which sends it and waits for the
            // answer.
            out.close();
            final InputStream in = connection.getInputStream();
            try {
                // Only the first object read is used and cast to ServerResponse; a class missing
                // on this side becomes an IOException with the same message.
                return (ServerResponse) ObjectStreams.readObjects(in)[0];
            } catch (ClassNotFoundException e) {
                throw new IOException(e.getMessage(), e);
            } finally {
                in.close();
            }
        } finally {
            // Runs even when writing or reading fails, so the connection is always released.
            connection.disconnect();
        }
    }
}
