/*
 * Immutable value object holding what the client hands to the adapter at start: a client name, its
 * version info, an application id and a cache flag. The constructor sets all four once and the
 * getters only read them back.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * The configuration the client starts the adapter with.
 */
public class ClientConfiguration {

    private final String clientName;
    private final ClientInfo clientInfo;
    /**
     * Stored as given, with no range check, so zero or a negative id is kept unchanged.
     */
    private final int applicationId;
    private final boolean cacheEnabled;

    public ClientConfiguration(final String clientName, final ClientInfo clientInfo, final int applicationId,
            final boolean cacheEnabled) {
        this.clientName = clientName;
        this.clientInfo = clientInfo;
        this.applicationId = applicationId;
        this.cacheEnabled = cacheEnabled;
    }

    public String getClientName() {
        return clientName;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
