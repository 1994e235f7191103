// Stand-in for the provider of the operating system's network monitor.
package com.sonyericsson.cs.network.monitor;

/**
 * Stand-in for the provider of the operating system's network monitor.
 */
public class NetworkMonitorProvider {

    private static final NetworkMonitorProvider DEFAULT = new NetworkMonitorProvider();

    public static NetworkMonitorProvider getDefault() {
        return DEFAULT;
    }

    public NetworkMonitor getMonitor() {
        return NetworkMonitor.getInstance();
    }
}
