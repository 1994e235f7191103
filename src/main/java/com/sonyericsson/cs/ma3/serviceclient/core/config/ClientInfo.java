/*
 * Immutable holder of one version string, set by the constructor and returned unchanged, null
 * included.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * Version of the client.
 */
public class ClientInfo {

    private final String version;

    public ClientInfo(final String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
