/*
 * Answers whether this machine has an active network interface by asking java.net.NetworkInterface
 * on every call. The shared manager hands out Status objects that hold no state, so each
 * isConnected result reflects the interfaces at that moment.
 */
package com.sonyericsson.cs.network.connection;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The state of this machine's network connection.
 */
public final class ConnectionManager {

    /**
     * Whether the machine can reach a network.
     */
    public static final class Status {

        /**
         * @return true if a non-loopback network interface is up.
         */
        public boolean isConnected() {
            try {
                final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                // getNetworkInterfaces can return null when no interfaces are found, and that
                // counts as not connected.
                while (interfaces != null && interfaces.hasMoreElements()) {
                    final NetworkInterface networkInterface = interfaces.nextElement();
                    // The first interface that is up and is not loopback decides the result, so a
                    // machine with only loopback reports false.
                    if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                        return true;
                    }
                }
            } catch (final SocketException e) {
                // A SocketException from listing the interfaces or from isUp ends the whole check
                // as not connected, even when a later interface is up.
                return false;
            }
            return false;
        }
    }

    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public Status getStatus() {
        return new Status();
    }
}
