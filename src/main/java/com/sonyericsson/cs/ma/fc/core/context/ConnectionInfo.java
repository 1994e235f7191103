/*
 * Reports the client's credentials string and whether a network is available.
 */
package com.sonyericsson.cs.ma.fc.core.context;

/**
 * Connection state of the service client.
 */
public interface ConnectionInfo {

    String getCredentials();

    boolean isNetworkAvailable();
}
