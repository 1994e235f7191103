// Stand-in for the operating system's network state.
package com.sonyericsson.cs.network.monitor;

/**
 * Stand-in for the operating system's network state (the Windows network list): the network is connected unless the
 * system property {@code cs.network.offline} is true.
 */
public class NetworkMonitor {

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public NetworkMonitor getState() {
        return this;
    }

    public NetworkMonitor getConnection() {
        return this;
    }

    public boolean isConnected() {
        return !Boolean.getBoolean("cs.network.offline");
    }

    public boolean isAvailable() {
        return isConnected();
    }
}
