/*
 * Callback run when the service stops, handed an extras string.
 */
package com.sonyericsson.cs.ma.fc.core.context;

/**
 * Told when the service stops.
 */
public interface ServiceStopListener {

    void onStopped(String extras);
}
