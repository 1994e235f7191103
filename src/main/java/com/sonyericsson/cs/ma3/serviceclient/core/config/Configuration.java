/*
 * Singleton that answers setting lookups by key. Each getValue call creates a fresh
 * DefaultSettings and returns its string for the key, so no value is cached between calls.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.core.settings.DefaultSettings;

/**
 * Values of the program's settings.
 */
public final class Configuration {

    private static final Configuration INSTANCE = new Configuration();

    private Configuration() {
    }

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public String getValue(final String key) {
        return new DefaultSettings().getString(key);
    }
}
