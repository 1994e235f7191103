/*
 * Answers whether the servers can be reached; ConnectivityService hands out one that uses its
 * current check.
 */
package com.sonyericsson.cs.network.connectivity;

/**
 * Tells whether the servers can be reached.
 */
public interface ConnectivityChecker {

    boolean isConnected();
}
