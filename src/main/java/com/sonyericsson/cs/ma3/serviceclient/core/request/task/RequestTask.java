/*
 * Base for requests that build their client request lazily and turn the server's reply into an
 * error message. Control runs from setResponse to handleResponse, which records the code of an
 * ErrorResponse and then calls parseResponse. Subclasses override parseResponse to read the reply
 * they expect; the default treats every reply as an error through handleErrorResponse. After
 * setResponse, checkForError and checkForErrorResponseIfNecessary turn a stored message into an
 * exception that carries the recorded code.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request.task;

import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.client.error.RequestException;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ErrorResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.request.ServiceRequest;

/**
 * A request that creates its client request, parses the response, and reports the server's error when its result
 * is asked for.
 */
public abstract class RequestTask extends ServiceRequest {

    /**
     * Cached so that repeated getRequest calls, for example from sendAll, return the same instance
     * instead of building a new one.
     */
    private ClientRequest request;

    /**
     * Changed only when an ErrorResponse arrives; a non-error reply that still yields a message
     * leaves this starting value in place.
     */
    private int errorCode = -113;

    public abstract ClientRequest createRequest();

    @Override
    public ClientRequest getRequest() {
        // If createRequest returns null, it is called again on the next getRequest.
        if (request == null) {
            request = createRequest();
        }
        return request;
    }

    @Override
    public String handleResponse(final ServerResponse response) {
        if (response instanceof ErrorResponse) {
            errorCode = ((ErrorResponse) response).getErrorCode();
        }
        return parseResponse(response);
    }

    /**
     * Parses the response; a task that expects a response overrides this.
     *
     * @return an error message, or null.
     */
    public String parseResponse(final ServerResponse response) {
        // By default every reply becomes a message, even a successful one, so a task whose reply
        // carries data must override this and return null on success.
        return getErrorMessage(response);
    }

    /**
     * @return the message of an error response, or one naming the unexpected response.
     */
    public String getErrorMessage(final ServerResponse response) {
        return handleErrorResponse(response);
    }

    public String handleUnexpectedResponse(final ServerResponse response) {
        // Gives the same result as getErrorMessage; a subclass can override either method to
        // change the wording.
        return getErrorMessage(response);
    }

    /**
     * Takes the response in.
     *
     * @return the error message, null if none.
     */
    public String checkResponse(final ServerResponse response) {
        // setResponse runs handleResponse, so this overwrites the stored error and, for an
        // ErrorResponse, the error code as well.
        setResponse(response);
        return getError();
    }

    /**
     * @throws CommunicationException if the response was an error.
     */
    public void checkForError() throws CommunicationException {
        // Before any response is set, getError is null, so this does nothing.
        if (getError() != null) {
            throw new CommunicationException(getError(), errorCode);
        }
    }

    /**
     * @throws RequestException if the response was an error.
     */
    public void checkForErrorResponseIfNecessary() throws RequestException {
        if (getError() != null) {
            throw new RequestException(getError(), errorCode);
        }
    }
}
