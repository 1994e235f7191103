/*
 * Runs against the started program's Eclipse preference service. The first test checks that an
 * unwritten key gives its Preference's default, then writes values through PreferenceAccessorImpl
 * and reads them back by type. The second collects this class's Preference fields, syncs their
 * defaults with injected properties, and reads the result through both the preference service and
 * the default scope.
 */
package com.sonyericsson.cs.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.junit.jupiter.api.Test;

import com.sonyericsson.cs.launcher.RunningProgram;

class PreferenceAccessorImplTest {

    /**
     * These two fields are what the collector finds in this class, so another Preference field
     * here changes the expected count of 2.
     */
    public static final Preference<Integer> RETRIES = new Preference<Integer>("cs.test", "retries", 3,
            InstanceScope.INSTANCE);

    public static final Preference<String> SERVER = new Preference<String>("cs.test", "server", "local",
            InstanceScope.INSTANCE);

    @Test
    void readsDefaultsAndWrittenValuesThroughThePreferenceService() throws Exception {
        // Called only so the program and its preference service are running; the context is not
        // used.
        RunningProgram.context();
        PreferenceAccessor accessor = new PreferenceAccessorImpl();
        Preference<Boolean> unset = new Preference<Boolean>("cs.test", "unset", true, InstanceScope.INSTANCE);
        assertTrue(accessor.getBoolean(unset));

        accessor.setInt(RETRIES, 7);
        accessor.setLong(new Preference<Long>("cs.test", "size", 1L, InstanceScope.INSTANCE), 9L);
        accessor.setBoolean(unset, false);
        assertEquals(7, accessor.getInt(RETRIES));
        // A new Preference object with the same qualifier and key reads the value written through
        // another, so lookup goes by qualifier and key, not by object.
        assertEquals(9L, accessor.getLong(new Preference<Long>("cs.test", "size", 1L, InstanceScope.INSTANCE)));
        assertFalse(accessor.getBoolean(unset));
    }

    @Test
    void preferenceFieldsOfAClassSyncWithTheirDefaults() throws Exception {
        RunningProgram.context();
        List<Preference<?>> fields = new PreferenceCollector(PreferenceAccessorImplTest.class).collectPreferences();
        assertEquals(2, fields.size());
        Properties injected = new Properties();
        injected.setProperty("server", "injected");
        PreferenceSynchronizer.synchronizeWithDefaults(fields, injected, new NullReporter());
        assertEquals("injected", Platform.getPreferencesService().getString("cs.test", "server", null, null));
        assertEquals("injected", DefaultScope.INSTANCE.getNode("cs.test").get("server", null));
    }
}
