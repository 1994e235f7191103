/*
 * Builds an HTTP proxy list from the current user's Windows registry settings. findProxies first
 * reads an integer enable flag, then the proxy server string. extractProxyAddress narrows that
 * string to one address, and ProxyAddressParser splits it into host and port. The result holds at
 * most one proxy; each failure yields an empty list, logged at debug, info or error level.
 */
package com.sonyericsson.cs.network.proxy.win32;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.proxy.ProxyFinder;
import com.sonyericsson.cs.network.proxy.win32.errors.ErrorCodes;
import com.sonyericsson.cs.registry.WinRegistryEditor;
import com.sonyericsson.cs.registry.WinRegistryEditorFactory;
import com.sonyericsson.cs.registry.WinRegistryKey;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Proxy selector that will obtain the proxy information from the Windows
 * registry.
 */
class RegistryProxySelector implements ProxyFinder {

    /**
     * All registry reads use the current-user hive.
     */
    private static final WinRegistryKey currentUserKey = WinRegistryKey.KEY_CURRENT_USER;

    private static final LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Text indexed by position: 0 is the key path, 1 and 4 are value names, 7 is a regular
     * expression, and the rest are the description and log messages.
     */
    private static final String[] strings = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
    };

    @Override
    public String getDescription() {
        return strings[6];
    }

    @Override
    public List<Proxy> findProxies(URL url) {
        List<Proxy> proxies = new ArrayList<Proxy>();
        WinRegistryEditor registryEditor = WinRegistryEditorFactory.getRegistryEditor();
        // getIntegerKeyVal signals a read problem with -1, which is checked before 0 (disabled);
        // any other value counts as enabled.
        long proxyEnable = registryEditor.getIntegerKeyVal(currentUserKey, strings[0], strings[4]);
        if (proxyEnable == -1L) { // Problem reading entry.
            logger.debug(strings[5]);
            return proxies;
        }
        if (proxyEnable == 0L) { // No proxy.
            return proxies;
        }
        String proxyAddress = extractProxyAddress(registryEditor.getKeyVal(currentUserKey, strings[0], strings[1]));
        // Also reached when extractProxyAddress finds no match.
        if (proxyAddress == null || proxyAddress.equals("")) {
            String msg = new StringBuilder(strings[3]).append(proxyAddress).toString();
            logger.info(msg);
        } else {
            String[] parts = ProxyAddressParser.splitHostAndPort(proxyAddress);
            String host = parts[0];
            String port = parts[1];
            try {
                // Example: parts "proxy" and "8080" give an HTTP proxy on port 8080. Port "abc"
                // fails in parseInt, and "70000" fails in the InetSocketAddress constructor, which
                // rejects ports outside 0 to 65535.
                int p1 = Integer.parseInt(port);
                InetSocketAddress inetSocketAddress = new InetSocketAddress(host, p1);
                Proxy proxy = new Proxy(Proxy.Type.HTTP, inetSocketAddress);
                proxies.add(proxy);
            } catch (NumberFormatException e) {
                String msg = new StringBuilder(strings[2]).append(proxyAddress).toString();
                logger.error(ErrorCodes.EC_C2_F10, msg, e);
            } catch (IllegalArgumentException iae) {
                String msg = new StringBuilder(strings[2]).append(proxyAddress).toString();
                logger.error(ErrorCodes.EC_C2_F11, msg, iae);
            }
        }
        return proxies;
    }

    /**
     * Returns null for null input. When the input contains the marker text, it returns the first
     * group of the first strings[7] match, or null if there is no match. Otherwise it returns the
     * input unchanged.
     */
    String extractProxyAddress(String proxy) {
        if (proxy == null) {
            return null;
        } else if (proxy.indexOf("") != -1) {
            // The pattern is compiled again on each call.
            Pattern p = Pattern.compile(strings[7]);
            Matcher m = p.matcher(proxy);
            if (m.find()) {
                return m.group(1);
            }
        } else {
            return proxy;
        }
        return null;
    }

}
