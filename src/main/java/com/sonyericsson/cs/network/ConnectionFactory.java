/*
 * A single shared factory that hands each URL to URL.openConnection, so the JVM's default proxy
 * selection applies and no proxy is chosen here.
 */
package com.sonyericsson.cs.network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens connections to servers, through the proxy that the JVM's proxy selector chooses.
 */
public final class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    private ConnectionFactory() {
    }

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public URLConnection openConnection(final URL url) throws IOException {
        // The returned connection is not connected yet; callers set it up and then connect or
        // read.
        return url.openConnection();
    }
}
