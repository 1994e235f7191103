/*
 * A Preference<Object> built from a qualifier, a key name, a default value and an Eclipse scope,
 * all passed unchanged to Preference; PreferenceWriter writes these keys.
 */
package com.sonyericsson.cs.platform.preferences;

import com.sonyericsson.cs.preferences.Preference;

import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * A preference of the platform.
 */
public class PreferenceKey extends Preference<Object> {

    public PreferenceKey(final String qualifier, final String key, final Object defaultValue,
            final IScopeContext scope) {
        super(qualifier, key, defaultValue, scope);
    }
}
