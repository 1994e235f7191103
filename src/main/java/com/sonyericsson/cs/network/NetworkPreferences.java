/*
 * Holds network preference keys as static constants; the private constructor keeps the class from
 * being instantiated.
 */
package com.sonyericsson.cs.network;

import com.sonyericsson.cs.platform.preferences.PreferenceKey;

/**
 * Preferences of the network.
 */
public final class NetworkPreferences {

    /** The client information sent with requests. */
    public static final PreferenceKey CLIENT_INFO = null;

    private NetworkPreferences() {
    }
}
