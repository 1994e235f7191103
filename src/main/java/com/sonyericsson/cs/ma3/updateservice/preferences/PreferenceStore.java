/*
 * Abstracts reading, writing and persisting string preferences addressed by Preference keys.
 */
package com.sonyericsson.cs.ma3.updateservice.preferences;

import com.sonyericsson.cs.preferences.Preference;

import java.io.IOException;

public interface PreferenceStore
{

    String get(Preference<String> key);

    void put(Preference<String> key, String value);

    void flush() throws IOException;
}
