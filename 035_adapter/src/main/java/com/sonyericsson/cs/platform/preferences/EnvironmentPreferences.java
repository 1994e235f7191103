package com.sonyericsson.cs.platform.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Writes preferences of the program's environment, in the instance scope.
 */
public class EnvironmentPreferences implements PreferenceWriter {

    public void write(final PreferenceKey key, final String value) throws BackingStoreException {
        if (key == null) {
            throw new BackingStoreException(value);
        }
        final Preferences node = InstanceScope.INSTANCE.getNode(key.getQualifier());
        node.put(key.getKey(), value);
        node.flush();
    }
}
