/*
 * Holds an optional base URL that is parsed only when caching was enabled at construction, and
 * cleared on close.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.storage;

import java.net.URL;

/**
 * The cache of the server's files, when the configuration enables it.
 */
public class CacheManager {

    private final boolean enabled;
    private URL base;

    public CacheManager(final boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void initialize(final String baseUrl) throws Exception {
        if (enabled) {
            // A malformed URL throws out through the broad throws clause; when caching is
            // disabled, base stays null.
            base = new URL(baseUrl);
        }
    }

    public synchronized void close() {
        base = null;
    }
}
