/*
 * Static holder for the one ClientConfiguration of the process. setConfiguration replaces any
 * earlier value under the class lock.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * Holds the client configuration of the program.
 */
public final class ConfigurationHolder {

    private static ClientConfiguration configuration;

    private ConfigurationHolder() {
    }

    public static synchronized void setConfiguration(final ClientConfiguration config) {
        configuration = config;
    }
}
