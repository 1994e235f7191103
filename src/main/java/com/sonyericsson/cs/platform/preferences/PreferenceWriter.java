/*
 * Writes a string value for a PreferenceKey and fails with BackingStoreException when the store
 * fails.
 */
package com.sonyericsson.cs.platform.preferences;

import org.osgi.service.prefs.BackingStoreException;

/**
 * Writes preferences.
 */
public interface PreferenceWriter {

    void write(PreferenceKey key, String value) throws BackingStoreException;
}
