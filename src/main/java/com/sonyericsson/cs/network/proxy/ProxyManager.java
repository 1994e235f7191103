/*
 * Chooses proxies in steps: configure sets the finders and servers, resolveConfiguration computes
 * a configuration and names it, and useConfiguration switches to a named one.
 */
package com.sonyericsson.cs.network.proxy;

import java.net.URL;

/**
 * Chooses the proxy of the connections to the servers.
 */
public interface ProxyManager {

    void configure(ProxyFinder[] finders, URL[] servers);

    void setListener(ProxyListener listener);

    ProxyConfiguration resolveConfiguration(String name);

    void useConfiguration(String name);
}
