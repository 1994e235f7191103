/*
 * Reports availability, which is true only when ServiceClientHolder holds a client and that client
 * says it is connected.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.service;

import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceClientHolder;

/**
 * Whether the service client can reach its server.
 */
public final class ServiceClientState {

    private ServiceClientState() {
    }

    public static boolean isAvailable() {
        final ServiceClient client = ServiceClientHolder.getClient();
        // A missing client counts as unavailable instead of failing with a null dereference.
        return client != null && client.isConnected();
    }
}
