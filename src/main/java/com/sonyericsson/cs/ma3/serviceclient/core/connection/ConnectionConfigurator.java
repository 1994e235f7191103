/*
 * Wraps one connection. configure throws IllegalStateException when that connection is no longer
 * open, so it must be called before the connection is closed.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.connection;

/**
 * Configures a connection.
 */
public class ConnectionConfigurator {

    private final Connection connection;

    public ConnectionConfigurator(final Connection connection) {
        this.connection = connection;
    }

    public void configure() {
        if (!connection.isOpen()) {
            throw new IllegalStateException();
        }
    }
}
