/*
 * Holds a mutable string-to-string map; the getter returns the live map, so callers edit the
 * settings in place.
 */
package com.sonyericsson.cs.ma.fc.core.domain;

import java.util.HashMap;

/**
 * Settings of a cloud connection.
 */
public class ConnectionSettings {

    private final HashMap<String, String> settings = new HashMap<String, String>();

    public HashMap<String, String> getSettings() {
        return settings;
    }
}
