/*
 * Base of a request. Subclasses supply the client request and interpret the reply in
 * handleResponse; setResponse stores the resulting message so getError can read it later.
 * handleErrorResponse gives the shared wording for unexpected replies.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.transport.request;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

/**
 * One request to the server and the handling of its response.
 */
public abstract class ServiceRequest {

    /**
     * Null before any response and after a reply the subclass accepted; each setResponse
     * overwrites it.
     */
    private String error;

    /**
     * @return the request to send.
     */
    public abstract ClientRequest getRequest();

    /**
     * Takes the response in.
     *
     * @return an error message, or null if the response was the one expected.
     */
    public abstract String handleResponse(ServerResponse response);

    /**
     * @return the error message of a response that is not the one expected.
     */
    public String handleErrorResponse(final ServerResponse response) {
        if (response instanceof ErrorResponse) {
            return ((ErrorResponse) response).getMessage();
        }
        // Any other reply is described by its string form, and a null reply becomes "null".
        return String.valueOf(response);
    }

    /**
     * Takes the response in and keeps its error message.
     */
    public void setResponse(final ServerResponse response) {
        error = handleResponse(response);
    }

    /**
     * @return the error message of the response, null if there was none.
     */
    public String getError() {
        return error;
    }
}
