/*
 * Describes a server by its URL, plus the address and pattern it offers as an IpPatternProvider;
 * ServiceClientAdapter.checkProxy takes it.
 */
package com.sonyericsson.cs.ma.fc.core.server;

import com.sonyericsson.cs.ma.fc.core.network.IpPatternProvider;

import java.net.URL;
import java.util.regex.Pattern;

/**
 * Address of a server.
 */
public class ServerInfo implements IpPatternProvider {

    private final URL url;
    private final Pattern pattern;
    private final String address;

    public ServerInfo(final URL url, final Pattern pattern, final String address) {
        // The three values are stored independently, so nothing here ties the address or the
        // pattern to the host of the URL.
        this.url = url;
        this.pattern = pattern;
        this.address = address;
    }

    public URL getUrl() {
        return url;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public String getAddress() {
        return address;
    }
}
