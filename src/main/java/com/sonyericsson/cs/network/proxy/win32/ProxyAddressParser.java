/*
 * Splits a proxy address into a host string and an optional port string, after trimming
 * surrounding spaces.
 */
package com.sonyericsson.cs.network.proxy.win32;

/**
 * Splits proxy addresses.
 */
public final class ProxyAddressParser {

    private ProxyAddressParser() {
    }

    /**
     * @param address <code>host:port</code> or <code>host</code>.
     * @return The host and the port; the port is <code>null</code> when the address has none.
     */
    public static String[] splitHostAndPort(String address) {
        String trimmed = address.trim();
        int colon = trimmed.lastIndexOf(':');
        // A ']' after the last colon means that colon lies inside a bracketed IPv6 literal. So
        // '[::1]' stays whole, while '[::1]:8080' splits into '[::1]' and '8080'. The brackets are
        // kept, and 'host:' yields an empty port, not null.
        if (colon < 0 || trimmed.indexOf(']', colon) >= 0) {
            return new String[] { trimmed, null };
        }
        return new String[] { trimmed.substring(0, colon), trimmed.substring(colon + 1) };
    }
}
