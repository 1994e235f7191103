/*
 * Supplies connection details to the core. Credentials come from a SetCredentialsRequest run
 * through the shared request executor, and network availability comes from the network monitor's
 * current state.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.context.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceRequestExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.service.request.SetCredentialsRequest;

/**
 * This class encapsulates logic to provide connection related information
 *
 */
final class ConnectionInfoProvider implements ConnectionInfo {

    private ConnectionInfoProvider() {
    }

    /**
     * {@inheritDoc}
     */
    public String getCredentials() {
        SetCredentialsRequest req = null;
        try {
            req = new SetCredentialsRequest();
            // The request runs synchronously. A non-null error from getError makes the method
            // return null instead of a partial result.
            if (req.getError(ServiceRequestExecutor.getInstance().execute(req)) != null) {
                return null;
            }

            return req.getResult();

        } catch (Exception ex) {
            // Any exception, including one from building the request, is printed and then falls
            // through to return null.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isNetworkAvailable() {
        return com.sonyericsson.cs.network.monitor.NetworkMonitor.getInstance().getState().isConnected();
    }

    /**
     * The private constructor cannot be called from elsewhere in the package; this constructor
     * ignores its argument and gives same-package code a way to create instances.
     */
    ConnectionInfoProvider(ConnectionInfoProvider unused) {
        this();
    }
}
