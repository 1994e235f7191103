/*
 * Resolves proxies from a PAC script whose location comes from DHCP, falling back to a fixed URL
 * when DHCP gives none.
 */
package com.sonyericsson.cs.network.proxy.win32;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.proxy.ProxyFinder;
import com.sonyericsson.cs.network.proxy.win32.errors.ErrorCodes;
import com.sonyericsson.cs.network.proxy.win32.pac.PacProxyResolver;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/**
 * Keeps no state besides the shared resolver; each lookup repeats the DHCP exchange and can block
 * while replies are awaited.
 */
class WpadProxySelector implements ProxyFinder {

    private final PacProxyResolver pacResolver;

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    private static final String[] strings = {
            "",
            "",
            ""
    };

    WpadProxySelector(PacProxyResolver pacResolver) {
        super();
        this.pacResolver = pacResolver;
    }

    @Override
    public String getDescription() {
        return strings[0];
    }

    @Override
    public List<Proxy> findProxies(URL url) {
        // A fresh locator per call means its overload flags always start false.
        DhcpWpadLocator dhcpWpadLocator = new DhcpWpadLocator();
        List<Proxy> proxies = Collections.emptyList();
        try {
            String uri = dhcpWpadLocator.discover();
            // An invalid URI throws MalformedURLException, an IOException, so it is logged like a
            // DHCP failure and the empty list is returned.
            URL wpadUrl = uri != null ? new URL(uri) : new URL(strings[1]);

            proxies = pacResolver.findProxies(url, wpadUrl);
        } catch (IOException e) {
            logger.error(ErrorCodes.EC_C2_F14, new StringBuilder(strings[2]).append(e.getMessage()).toString(), e);
        }
        return proxies;
    }
}
