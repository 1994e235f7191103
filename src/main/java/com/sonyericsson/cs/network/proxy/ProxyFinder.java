package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.List;

/**
 * Finds the proxies to use for a URL in one source of proxy settings.
 */
public interface ProxyFinder {

    /**
     * @return A description of the source.
     */
    String getDescription();

    /**
     * @param url The URL to connect to.
     * @return The proxies for the URL, in the order to try; empty when the source has none.
     */
    List<Proxy> findProxies(URL url);
}
