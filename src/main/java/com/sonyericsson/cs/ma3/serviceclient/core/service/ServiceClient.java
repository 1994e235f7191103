/*
 * Exposes only whether the client currently has a connection to its server.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.service;

/**
 * The service client as the core sees it.
 */
public interface ServiceClient {

    boolean isConnected();
}
