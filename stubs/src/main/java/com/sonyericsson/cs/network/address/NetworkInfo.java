// Stand-in for the Windows network interfaces.
package com.sonyericsson.cs.network.address;

import java.util.regex.Pattern;

/**
 * Stand-in for the Windows network information (network interfaces): an address matches a pattern when the
 * pattern matches its text.
 */
public class NetworkInfo {

    private static final NetworkInfo INSTANCE = new NetworkInfo();

    public static NetworkInfo getInstance() {
        return INSTANCE;
    }

    public NetworkInfo getAddressMatcher() {
        return this;
    }

    public boolean matches(String address, Pattern pattern) {
        return address != null && pattern != null && pattern.matcher(address).matches();
    }
}
