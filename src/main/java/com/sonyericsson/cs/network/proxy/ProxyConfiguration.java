/*
 * Wraps a java.net.Proxy with value equality, so two configurations for the same proxy compare
 * equal; the no-argument form and CONFIG_DIRECT use Proxy.NO_PROXY.
 */
package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;

/**
 * The proxy that connections use.
 */
public class ProxyConfiguration {

    /** No proxy. */
    public static final ProxyConfiguration CONFIG_DIRECT = new ProxyConfiguration();

    private final Proxy proxy;

    public ProxyConfiguration() {
        this(Proxy.NO_PROXY);
    }

    /**
     * The proxy must not be null, because equals and hashCode call methods on it.
     */
    public ProxyConfiguration(final Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof ProxyConfiguration && proxy.equals(((ProxyConfiguration) other).proxy);
    }

    @Override
    public int hashCode() {
        return proxy.hashCode();
    }
}
