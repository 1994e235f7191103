/*
 * Owns the program's single ProxyManager, a DefaultProxyManager created together with the holder.
 * That manager asks the configured finders about the first server URL, stores each result under
 * the caller's name, and makes a stored result current on request. All of its methods synchronize
 * on the manager, so calls to configure, resolve and use never interleave.
 */
package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the proxy manager of the program.
 */
public final class ProxyManagers {

    private static final ProxyManagers INSTANCE = new ProxyManagers();

    private final ProxyManager manager = new DefaultProxyManager();

    private ProxyManagers() {
    }

    public static ProxyManagers getInstance() {
        return INSTANCE;
    }

    public ProxyManager getManager() {
        return manager;
    }

    /**
     * Asks the finders for the proxy of the first server; a configuration that is used stays until another is.
     */
    static final class DefaultProxyManager implements ProxyManager {

        /**
         * Configurations by name: resolveConfiguration fills this map and configure empties it.
         */
        private final Map<String, ProxyConfiguration> resolved = new HashMap<String, ProxyConfiguration>();
        private ProxyFinder[] finders = new ProxyFinder[0];
        private URL[] servers = new URL[0];
        private ProxyListener listener;
        /**
         * Starts as direct and stays so until a resolved name is used.
         */
        private ProxyConfiguration current = ProxyConfiguration.CONFIG_DIRECT;

        public synchronized void configure(final ProxyFinder[] proxyFinders, final URL[] serverUrls) {
            // The arrays are kept as given, not copied.
            this.finders = proxyFinders;
            this.servers = serverUrls;
            // Names resolved with the old finders or servers are forgotten, but the current
            // configuration is kept.
            resolved.clear();
        }

        public synchronized void setListener(final ProxyListener proxyListener) {
            this.listener = proxyListener;
        }

        public synchronized ProxyConfiguration resolveConfiguration(final String name) {
            ProxyConfiguration config = ProxyConfiguration.CONFIG_DIRECT;
            // Only servers[0] is asked about. Finders are tried in order, the first non-empty
            // answer wins, and only its first proxy is kept. For example, answers [] and [p1, p2]
            // give p1, while no servers or no answers give direct.
            if (servers.length > 0) {
                for (ProxyFinder finder : finders) {
                    final List<Proxy> proxies = finder.findProxies(servers[0]);
                    if (proxies != null && !proxies.isEmpty()) {
                        config = new ProxyConfiguration(proxies.get(0));
                        break;
                    }
                }
            }
            // A repeated name replaces the earlier result.
            resolved.put(name, config);
            return config;
        }

        public synchronized void useConfiguration(final String name) {
            final ProxyConfiguration config = resolved.get(name);
            // A name that is unknown, or was dropped by configure, falls back to direct.
            current = config == null ? ProxyConfiguration.CONFIG_DIRECT : config;
        }
    }
}
