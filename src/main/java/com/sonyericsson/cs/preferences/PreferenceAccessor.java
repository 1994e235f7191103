package com.sonyericsson.cs.preferences;

import org.osgi.service.prefs.BackingStoreException;

/**
 * The class offers an interface to the Preferences.
 */
public interface PreferenceAccessor {

    /**
     * @param key
     * @return String
     */
    String getString(Preference<String> key);

    /**
     * @param key
     * @return boolean
     */
    boolean getBoolean(Preference<Boolean> key);

    /**
     * @param key
     * @return int
     */
    int getInt(Preference<Integer> key);

    /**
     * @param key
     * @return Long
     */
    Long getLong(Preference<Long> key);

    /**
     * @param key
     * @param value
     * @throws BackingStoreException
     */
    void setInt(Preference<Integer> key, Integer value) throws BackingStoreException;

    /**
     * @param key
     * @param value
     * @throws BackingStoreException
     */
    void setLong(Preference<Long> key, Long value) throws BackingStoreException;

    /**
     * @param key
     * @param value
     * @throws BackingStoreException
     */
    void setString(Preference<String> key, String value) throws BackingStoreException;

    /**
     * @param key
     * @param value
     * @throws BackingStoreException
     */
    void setBoolean(Preference<Boolean> key, Boolean value) throws BackingStoreException;
}
