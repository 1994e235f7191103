/*
 * Holds a client configuration and installs it into the static ConfigurationHolder each time run
 * is called, so it can be scheduled as a Runnable; repeated runs set the same object again.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigurationHolder;

/**
 * Sets the client configuration again before a session starts.
 */
class ConfigReset implements Runnable {

    private final ClientConfiguration config;

    ConfigReset(final ClientConfiguration config) {
        this.config = config;
    }

    public void run() {
        ConfigurationHolder.setConfiguration(config);
    }
}
