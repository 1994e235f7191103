/*
 * A single shared holder of the current ConnectivityCheck, which setCheck can replace at any time.
 * The checkers it hands out read the check again on every call, so they follow later replacements.
 */
package com.sonyericsson.cs.network.connectivity;

/**
 * Holds the check of the network connection.
 */
public final class ConnectivityService {

    private static final ConnectivityService INSTANCE = new ConnectivityService();

    private ConnectivityCheck check;

    private ConnectivityService() {
    }

    public static ConnectivityService getInstance() {
        return INSTANCE;
    }

    public synchronized void setCheck(final ConnectivityCheck connectivityCheck) {
        this.check = connectivityCheck;
    }

    public ConnectivityChecker getChecker() {
        return new ConnectivityChecker() {
            public boolean isConnected() {
                final ConnectivityCheck current;
                // Only the read is locked. isSatisfied runs outside the lock, so a slow check
                // never blocks setCheck. When no check is set, the result is not connected.
                synchronized (ConnectivityService.this) {
                    current = check;
                }
                return current != null && current.isSatisfied();
            }
        };
    }
}
