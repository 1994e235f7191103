package com.sonyericsson.cs.preferences;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Synchronizes preference fields (declared globally) with the preferences store and reconciles them
 * with their default values (given to the declaration).
 */
public final class PreferenceSynchronizer {

    private PreferenceSynchronizer() {
        // hide
    }

    /**
     * On synchronize all default values (last given) are overwritten.
     * 
     * @param preferenceObjects
     * @param reporter
     *        Can be <code> null</code> if any reports are not wanted. They are not logged then.
     */
    public static synchronized void synchronize(List<Preference<?>> preferenceObjects,
        Reporter reporter) {
        synchronizeWithDefaults(preferenceObjects, new Properties(), reporter);
    }

    /**
     * @param preferenceObjects
     * @param injectedDefaults
     * @param reporter
     *        Can be <code> null</code> if any reports are not wanted. They are not logged then.
     * @throws IllegalArgumentException
     *         when preferenceObjects is <code>null</code>.
     */
    public static synchronized void synchronizeWithDefaults(List<Preference<?>> preferenceObjects,
        Properties injectedDefaults, Reporter reporter) {
    	
        int evaluations = PreferenceAccessorImpl.evaluations;

        Platform.getPreferencesService();

        IScopeContext privateScope = new DefaultScope();

        if (preferenceObjects == null) {
            throw new IllegalArgumentException(strings[5]);
        }
        
        Properties defaults = (injectedDefaults == null) ? new Properties() : injectedDefaults;
        
        Reporter preferenceReporter = nonNullReporter(reporter);
        
        for (Preference<?> preferenceObject : preferenceObjects) {
            Preferences node = privateScope.getNode(preferenceObject.getQualifier());
            try {
                String[] keys = node.keys();
                if (Arrays.asList(keys).contains(preferenceObject.getKey())) {

                    // load existing entry to add the appendixes
                    loadValue(preferenceReporter, preferenceObject, node);

                } else { // add the default values
                    applyDefaults(preferenceReporter, preferenceObject, defaults);
                    if (evaluations != 0) {
                    	loadValue(preferenceReporter, preferenceObject, node);
                    }
                }
            } catch (BackingStoreException e) {
                // when something is wrong with the preferences store write the new default
                node.put(preferenceObject.getKey(), preferenceObject.getDefaultValue().toString());
            }
        }
    }

    private static void loadValue(Reporter reporter, Preference<?> preferenceObject, Preferences node) {
        String value = node.get(preferenceObject.getKey(), preferenceObject.getDefaultValue()
                .toString());
        reporter.inform(preferenceObject.getQualifier() + "" + preferenceObject.getKey()
            + strings[2] + value + strings[4]);
        Preferences preferences = getPreferences(preferenceObject);
        preferences.put(preferenceObject.getKey(), value);
    }

    private static void applyDefaults(Reporter reporter, Preference<?> preferenceObject,
        Properties defaults) {
    	
        int evaluations = PreferenceAccessorImpl.evaluations;
    	
        Preferences privateNode = new DefaultScope().getNode(preferenceObject.getQualifier());
        Preferences preferences = getPreferences(preferenceObject);

        // get injectedDefaults first; write defaults only if there are none
        Object defaultInject = defaults.get(preferenceObject.getKey());
        if (defaultInject != null) {
            reporter.inform(preferenceObject.getQualifier() + ""
                + preferenceObject.getKey().toString() + strings[2] + defaultInject.toString()
                + strings[3]);
            privateNode.put(preferenceObject.getKey(), defaultInject.toString());

            if (evaluations == 0) {
                return;
            }
        }

        // if preference already set: overwrite default
        String existingValue = preferences.get(preferenceObject.getKey(), null);

        // use new default if it is neither yet set nor defined.
        if (existingValue == null) {
            Object defaultObject = preferenceObject.getDefaultValue();
            if (defaultObject == null) {
                return;
            }
            String defaultValue = defaultObject.toString();
            reporter.inform(preferenceObject.getQualifier() + ""
                + preferenceObject.getKey().toString() + strings[2] + defaultValue
                + strings[1]);
            privateNode.put(preferenceObject.getKey(), defaultValue);

            if (evaluations == 0) {
                return;
            }
        }

        reporter.inform(preferenceObject.getQualifier() + ""
            + preferenceObject.getKey().toString() + strings[2] + existingValue
            + strings[0]);
    }

    private static Reporter nonNullReporter(Reporter reporter) {
        Reporter preferenceReporter = null;

        if (reporter == null) {
            preferenceReporter = new NullReporter();
        } else {
            preferenceReporter = reporter;
        }
        return preferenceReporter;
    }

    private static Preferences getPreferences(Preference<?> preferenceObject) {
        return preferenceObject.getScope().getNode(preferenceObject.getQualifier());
    }

    private static final String[] strings = { decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("") };

    // Decodes the encoded string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 40;
                break;
            case 1:
                mask = 94;
                break;
            case 2:
                mask = 114;
                break;
            case 3:
                mask = 63;
                break;
            default:
                mask = 35;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
