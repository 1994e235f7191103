/*
 * Keeps a running flag that start and stop toggle under the class lock. Connectivity is answered
 * by asking the network monitor's current state each time, and the flag does not affect that
 * answer.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.monitor;

import com.sonyericsson.cs.network.monitor.NetworkMonitor;

/**
 * Watches the network in the background.
 */
public final class ConnectionMonitor {

    private static boolean running;

    private ConnectionMonitor() {
    }

    public static synchronized void start() {
        running = true;
    }

    public static synchronized boolean isRunning() {
        return running;
    }

    public static synchronized void stop() {
        running = false;
    }

    /**
     * @return true if the network is connected
     */
    public static boolean isConnected() {
        return NetworkMonitor.getInstance().getState().isConnected();
    }
}
