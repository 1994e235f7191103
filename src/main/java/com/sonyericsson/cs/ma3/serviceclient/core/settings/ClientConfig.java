/*
 * A process-wide singleton holding the subscription id, the password and a string map of
 * server-set values. Every accessor synchronizes on the instance, so a value set from one thread
 * is seen by readers on another.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud client's configuration: the subscription, its password and the values the server sets.
 */
public final class ClientConfig {

    private static final ClientConfig INSTANCE = new ClientConfig();

    /**
     * Each put replaces the old value of its key; HashMap accepts a null key and null values.
     */
    private final Map<String, String> values = new HashMap<String, String>();
    private String subscriptionId;
    private String password;

    private ClientConfig() {
    }

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setSubscriptionId(final String id) {
        this.subscriptionId = id;
    }

    public synchronized void setPassword(final String password) {
        this.password = password;
    }

    public synchronized String getValue(final String key) {
        return values.get(key);
    }

    public synchronized void setValue(final String key, final String value) {
        values.put(key, value);
    }

    public synchronized void applySettings(final Map<String, String> settings) {
        // Merges rather than replaces: keys missing from settings keep their old values. A null
        // map throws NullPointerException.
        values.putAll(settings);
    }
}
