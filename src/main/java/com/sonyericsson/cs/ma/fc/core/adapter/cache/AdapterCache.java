/*
 * Synchronized map from any keys to any values; every method locks the instance. deactivate clears
 * the flag and drops all entries, while get, put and remove work whether the cache is active or
 * not.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The cache that the equipment registry and session share.
 */
public class AdapterCache {

    private final Map<Object, Object> entries = new HashMap<Object, Object>();
    private boolean active;

    public synchronized void activate() {
        active = true;
    }

    public synchronized void deactivate() {
        active = false;
        entries.clear();
    }

    public synchronized Object get(final Object key) {
        return entries.get(key);
    }

    public synchronized void put(final Object key, final Object value) {
        entries.put(key, value);
    }

    public synchronized Object remove(final Object key) {
        return entries.remove(key);
    }
}
