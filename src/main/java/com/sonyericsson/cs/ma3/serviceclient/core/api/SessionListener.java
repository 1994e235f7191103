/*
 * One callback, told when the session stops, whether it can recover, and extras.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Told when the service client's session stops.
 */
public interface SessionListener {

    void onServiceStopped(boolean recoverable, String extras);
}
