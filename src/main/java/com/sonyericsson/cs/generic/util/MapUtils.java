/*
 * Removes map entries by key; keySet is a view backed by the map, so retainAll on it removes the
 * entries, and an empty key collection empties the map.
 */
package com.sonyericsson.cs.generic.util;

import java.util.Collection;
import java.util.Map;

/**
 * Static helpers for maps.
 */
public final class MapUtils {

    private MapUtils() {
        // no instances
    }

    /** Removes every entry whose key is not among the given keys. */
    public static void retainKeys(Map<?, ?> map, Collection<?> keys) {
        map.keySet().retainAll(keys);
    }
}
