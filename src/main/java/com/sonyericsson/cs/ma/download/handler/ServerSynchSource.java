/*
 * Sends service requests straight to the server connection and turns their replies into results or
 * exceptions. getProductSynchs sends one list request through sendRequest and returns the synch
 * list that request holds once it has handled its reply. processRequests sends a whole batch in
 * one call, then lets each request handle its own reply in order. A request reports failure by
 * returning a non-null message from handleResponse, and both paths turn that message into an
 * exception.
 */
package com.sonyericsson.cs.ma.download.handler;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.download.request.ProductSynchListRequest;
import com.sonyericsson.cs.ma.download.internal.DownloadMessages;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataProductSynch;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Implementation of RequestProcessor that talks directly
 * with the server. 
 * 
 */
public class ServerSynchSource implements RequestProcessor {

    /**
     * Sends one request and hands the server's reply back to that same request; the result is null
     * on success or an error message.
     */
    private String sendRequest(final ServiceRequest request) throws 
        CommunicationException {
        return request.handleResponse(
                ServerConnection.send(request));
    }

    @Override
    public void processRequests(final ServiceRequest[] requests, final ProgressMonitor progress) throws CommunicationException,
            com.sonyericsson.cs.generic.progress.UserCanceledException {
        // Every request is sent before any reply is handled, and replies are matched to requests
        // by array index.
        final ServerResponse[] responses = ServerConnection.sendAll(requests);
        for (int i = 0; i < requests.length; i++) {
            // Cancelling here only stops the remaining replies from being handled; the requests
            // have already been sent.
            if (progress.isCanceled()) {
                throw new com.sonyericsson.cs.generic.progress.UserCanceledException(strings[1]);
            }
            final String message = requests[i].handleResponse(responses[i]);
            // The first failing reply ends the loop with error code -113: earlier replies stay
            // handled and later ones are skipped.
            if (message != null) {
                throw new CommunicationException(message, -113);
            }
            // Each handled reply adds one unit of progress.
            progress.worked(1);
        }
    }

    @Override
    public DataProductSynch[] getProductSynchs() throws CommunicationException,
            HandlerException {
        final String message;
        final ProductSynchListRequest request = new ProductSynchListRequest();
        message = sendRequest(request);
        if (message != null) {
            final String pluginId = strings[0];
            throw new HandlerException(
                    new Status(IStatus.ERROR, pluginId, message),
                    DownloadMessages.CommunicationError);
        }
        // Reached only when handleResponse returned null, so the request has processed a valid
        // reply.
        return request.getSynchProducts2();
    }

    /**
     * Decodes the obfuscated string table.
     */
    private static String[] decode(final String[] encoded) {
        final String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                final int mask;
                switch (i % 5) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 79;
                        break;
                    default:
                        mask = 116;
                        break;
                }
                // Each character is XORed with one of five masks picked by its position modulo 5,
                // so index 7 uses the case 2 mask.
                chars[i] = (char) (chars[i] ^ mask);
            }
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }
    
    /**
     * Built once during class initialization, before any method reads it.
     */
    private static final String strings[] = decode(new String[] {
        /*0*/"",
        /*1*/""
    });
}
