/*
 * Reads typed preference values through the Eclipse preferences service and writes them straight
 * into the scope node each Preference names. Reads pass only qualifier, key and default, with a
 * null scope list, so the service's own lookup order decides where a value comes from. Writes go
 * to the qualifier node of Preference.getScope() and are flushed at once. When no service is
 * available, each getter returns the Preference's default value.
 */
package com.sonyericsson.cs.preferences;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Reads preferences through the platform's preferences service and writes them to their scope.
 */
public final class PreferenceAccessorImpl implements PreferenceAccessor {

    /**
     * Captured once in the constructor and used by getInt, getLong and getString, so a service
     * absent at construction stays absent for this instance.
     */
    private IPreferencesService serviceHandler;
    
    public static int evaluations = 0;

    /**
     * The constructor retrieves the service handler.
     */
    public PreferenceAccessorImpl() {
        this.serviceHandler = Platform.getPreferencesService();
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#getBoolean(com.sonyericsson.cs.preferences.Preference)
     */
    @Override
    public boolean getBoolean(Preference<Boolean> preferenceObject) {
        // Unlike the other getters, this asks the platform again on every call instead of using
        // serviceHandler, so it sees a service that appeared after construction.
        IPreferencesService preferenceService = Platform.getPreferencesService();
        if (preferenceService == null) {
            // The Boolean default is unboxed to boolean here and in the call below, so a
            // Preference with a null default ends in NullPointerException.
            return preferenceObject.getDefaultValue();
        }
        // Null contexts make the service search its default scope order and ignore the
        // Preference's own scope, so a value written by setBoolean is read back only if that scope
        // is part of that order.
        return preferenceService.getBoolean(preferenceObject.getQualifier(), preferenceObject.getKey(),
                                            preferenceObject.getDefaultValue(), null);
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#getInt(com.sonyericsson.cs.preferences.Preference)
     */
    @Override
    public int getInt(Preference<Integer> key) {
        if (serviceHandler == null) {
            return key.getDefaultValue();
        }
        return serviceHandler.getInt(key.getQualifier(), key.getKey(), key.getDefaultValue(), null);
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#getLong(com.sonyericsson.cs.preferences.Preference)
     */
    @Override
    public Long getLong(Preference<Long> key) {
        if (serviceHandler == null) {
            return key.getDefaultValue();
        }
        return serviceHandler.getLong(key.getQualifier(), key.getKey(), key.getDefaultValue(), null);
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#getString(com.sonyericsson.cs.preferences.Preference)
     */
    @Override
    public String getString(Preference<String> key) {
        if (serviceHandler == null) {
            return key.getDefaultValue();
        }
        return serviceHandler.getString(key.getQualifier(), key.getKey(), key.getDefaultValue(),
                                        null);
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#setBoolean(com.sonyericsson.cs.preferences.Preference, java.lang.Boolean)
     */
    @Override
    public void setBoolean(Preference<Boolean> key, Boolean value) throws BackingStoreException {
        Preferences preferences = key.getScope().getNode(key.getQualifier());
        preferences.putBoolean(key.getKey(), value);
        // Flush persists the node at once; a BackingStoreException from the store reaches the
        // caller after the in-memory value has already been put.
        preferences.flush();
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#setInt(com.sonyericsson.cs.preferences.Preference, java.lang.Integer)
     */
    @Override
    public void setInt(Preference<Integer> key, Integer value) throws BackingStoreException {
        // The Integer value is unboxed for putInt, so passing null ends in NullPointerException
        // before anything is written.
        Preferences preferences = key.getScope().getNode(key.getQualifier());
        preferences.putInt(key.getKey(), value);
        preferences.flush();
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#setLong(com.sonyericsson.cs.preferences.Preference, java.lang.Long)
     */
    @Override
    public void setLong(Preference<Long> key, Long value) throws BackingStoreException {
        Preferences preferences = key.getScope().getNode(key.getQualifier());
        preferences.putLong(key.getKey(), value);
        preferences.flush();
    }

    /**
     * @see com.sonyericsson.cs.preferences.PreferenceAccessor#setString(com.sonyericsson.cs.preferences.Preference, java.lang.String)
     */
    @Override
    public void setString(Preference<String> key, String value) throws BackingStoreException {
        Preferences preferences = key.getScope().getNode(key.getQualifier());
        preferences.put(key.getKey(), value);
        preferences.flush();
    }

}
