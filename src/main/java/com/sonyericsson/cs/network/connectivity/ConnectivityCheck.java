/*
 * A single yes-or-no test of the network that ConnectivityService consults.
 */
package com.sonyericsson.cs.network.connectivity;

/**
 * A check of the network connection.
 */
public interface ConnectivityCheck {

    boolean isSatisfied();
}
