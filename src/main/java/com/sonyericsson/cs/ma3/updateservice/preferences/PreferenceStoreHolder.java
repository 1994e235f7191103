/*
 * Lazily creates one holder and, on the first getStore call, one PlatformPreferenceStore, then
 * returns the same instances on later calls.
 */
package com.sonyericsson.cs.ma3.updateservice.preferences;

public final class PreferenceStoreHolder
{
    private PreferenceStore store;

    private static PreferenceStoreHolder instance = null;
    public static boolean flag;

    private PreferenceStoreHolder()
    {
    }

    public PreferenceStore getStore()
    {
        if (store == null)
        {
            store = new PlatformPreferenceStore();
        }
        return store;
    }

    /**
     * Synchronized so that concurrent first calls create only one holder.
     */
    public static synchronized PreferenceStoreHolder getInstance()
    {
        if (instance == null)
        {
            instance = new PreferenceStoreHolder();
        }
        return instance;
    }
}
