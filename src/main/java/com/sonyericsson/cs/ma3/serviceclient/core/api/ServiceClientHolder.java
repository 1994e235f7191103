/*
 * Keeps one ServiceClient in a static field, null until set; synchronized access makes a set on
 * one thread visible to later gets on others.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Holds the service client of the program.
 */
public final class ServiceClientHolder {

    private static ServiceClient client;

    private ServiceClientHolder() {
    }

    public static synchronized void setClient(final ServiceClient serviceClient) {
        client = serviceClient;
    }

    public static synchronized ServiceClient getClient() {
        return client;
    }
}
