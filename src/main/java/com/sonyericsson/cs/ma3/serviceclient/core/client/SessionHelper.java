/*
 * Remembers the id of the current session of a ServiceConnection, connecting first when needed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

/**
 * Starts and clears the session of a cloud connection.
 */
public class SessionHelper {

    private final ServiceConnection connection;
    private String sessionId;

    public SessionHelper(final ServiceConnection connection) {
        this.connection = connection;
    }

    public void startSession(final String id, final boolean cloudInBody) throws ServiceClientException {
        // If connecting throws, the previous session id stays in place.
        if (!connection.isConnected()) {
            connection.connect();
        }
        sessionId = id;
    }

    public void clearSession() {
        sessionId = null;
    }
}
