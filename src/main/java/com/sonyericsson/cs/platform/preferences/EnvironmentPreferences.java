/*
 * Writes a string preference by handing the key to a new PreferenceAccessorImpl on every call.
 */
package com.sonyericsson.cs.platform.preferences;

import com.sonyericsson.cs.preferences.Preference;
import com.sonyericsson.cs.preferences.PreferenceAccessorImpl;

import org.osgi.service.prefs.BackingStoreException;

/**
 * Writes the preferences of the program's environment through the preference accessor.
 */
public class EnvironmentPreferences implements PreferenceWriter {

    @SuppressWarnings("unchecked")
    public void write(final PreferenceKey key, final String value) throws BackingStoreException {
        // PreferenceKey is a Preference<Object>, so the cast to Preference<String> has to pass
        // through a wildcard. The cast is unchecked, and the value written is always a String.
        new PreferenceAccessorImpl().setString((Preference<String>) (Preference<?>) key, value);
    }
}
