/*
 * Service client whose connected state needs two things at once: the session state must hold a
 * base URL, and the connection monitor must report a connection.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.connection;

import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SessionListener;
import com.sonyericsson.cs.ma3.serviceclient.core.monitor.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.state.SessionState;

/**
 * The service client: connected while the network monitor sees the server.
 */
public class ServiceClientImpl implements ServiceClient {

    private final SessionState state;
    private final SessionListener listener;

    public ServiceClientImpl(final SessionState state, final SessionListener listener) {
        this.state = state;
        this.listener = listener;
    }

    public boolean isConnected() {
        // The URL test runs first, so the monitor is not asked when the URL is null. For example,
        // a known base URL while the monitor reports no connection gives false.
        return state.getBaseUrl() != null && ConnectionMonitor.isConnected();
    }
}
