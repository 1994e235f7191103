/*
 * Static factory that returns a new anonymous client provider that adds no members of its own.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.handler.client;

import com.sonyericsson.cs.ma.fc.core.provider.ClientProvider;

/**
 * Creates the client provider.
 */
public final class ClientProviders {

    private ClientProviders() {
    }

    public static ClientProvider create() {
        return new ClientProvider() {
        };
    }
}
