/*
 * Wraps a settings Request for a client id and reads the matching Response. getError must run on
 * the server's answer before getSettings, since it is the only place that stores the settings;
 * until then getSettings returns null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.transport.client.RequestHolder;

/**
 * Asks the server for the registration settings of a client.
 */
public class SettingsRequest implements RequestHolder {

    private final Request request;
    private RegistrationSettings settings;

    public SettingsRequest(final int clientId) {
        this.request = new Request(clientId);
    }

    public ClientRequest getRequest() {
        return request;
    }

    /**
     * Reads the response.
     *
     * @return null if the response holds the settings, else the error
     */
    public String getError(final ServerResponse response) {
        if (response instanceof Response) {
            // Stored as a side effect, so a later getSettings sees the settings of the last
            // Response passed here.
            settings = ((Response) response).getSettings();
            return null;
        }
        // An ErrorResponse gives its message and any other answer its string form, "null" for no
        // answer, so only a Response counts as success.
        return response instanceof ErrorResponse ? ((ErrorResponse) response).getMessage() : String.valueOf(response);
    }

    public RegistrationSettings getSettings() {
        return settings;
    }

    /**
     * The request on the wire.
     */
    public static class Request extends ClientRequest {

        private static final long serialVersionUID = 1L;
        private static final String procedureName = "";
        private final int aClientId;

        public Request(final int clientId) {
            this.aClientId = clientId;
        }

        public int getClientId() {
            return aClientId;
        }

        @Override
        public String getProcedureName() {
            return procedureName;
        }
    }

    /**
     * The response on the wire.
     */
    public static class Response extends ServerResponse {

        private static final long serialVersionUID = 1L;
        private final RegistrationSettings aSettings;

        public Response(final RegistrationSettings settings) {
            this.aSettings = settings;
        }

        public RegistrationSettings getSettings() {
            return aSettings;
        }
    }
}
