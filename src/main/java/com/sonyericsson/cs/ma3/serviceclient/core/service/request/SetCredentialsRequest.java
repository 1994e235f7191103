/*
 * A client request whose reply is read through getError. A nested Response supplies the
 * credentials, which are kept for getResult. An ErrorResponse yields its message, and any other
 * reply yields its string form.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.service.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * Asks the server for the credentials of this client.
 */
public class SetCredentialsRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;
    private static final String procedureName = "";

    /**
     * Transient, so a serialized copy sent to the server never carries it. It stays null until
     * getError sees a Response.
     */
    private transient String result;

    /**
     * Reads the response.
     *
     * @return null if the response holds the credentials, else the error
     */
    public String getError(final ServerResponse response) {
        if (response instanceof Response) {
            // Only a Response overwrites result; an error reply leaves any earlier credentials in
            // place.
            result = ((Response) response).getCredentials();
            return null;
        }
        // String.valueOf gives "null" for a null reply, so every case other than a Response
        // returns a non-null message.
        return response instanceof ErrorResponse ? ((ErrorResponse) response).getMessage() : String.valueOf(response);
    }

    public String getResult() {
        return result;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

    /**
     * The response on the wire.
     */
    public static class Response extends ServerResponse {

        private static final long serialVersionUID = 1L;
        private final String aCredentials;

        public Response(final String credentials) {
            this.aCredentials = credentials;
        }

        public String getCredentials() {
            return aCredentials;
        }
    }
}
