/*
 * Loads a property file once, when the class initializes, and answers every lookup through
 * System.getProperty with the file's value as the fallback; getBoolean parses the same text that
 * getString returns.
 */
package com.sonyericsson.cs.core.settings;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of the program: a system property of the name, else the value in settings.properties beside this
 * class.
 */
public class DefaultSettings implements Settings {

    private static final Properties DEFAULTS = new Properties();

    static {
        // A missing resource leaves the defaults empty, so only system properties can supply
        // values.
        final InputStream in = DefaultSettings.class.getResourceAsStream("settings.properties");
        if (in != null) {
            try {
                try {
                    DEFAULTS.load(in);
                } finally {
                    in.close();
                }
            } catch (final IOException e) {
                // A failed read or close stops class initialization, so DefaultSettings cannot be
                // used at all.
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public boolean getBoolean(final String key) {
        // A null value, or any text other than "true" in any letter case, gives false.
        return Boolean.parseBoolean(getString(key));
    }

    @Override
    public String getString(final String key) {
        return System.getProperty(key, DEFAULTS.getProperty(key));
    }
}
