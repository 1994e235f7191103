/*
 * Resolves named settings either as text or as a boolean.
 */
package com.sonyericsson.cs.core.settings;

/**
 * Named settings of the program.
 */
public interface Settings {

    boolean getBoolean(String key);

    String getString(String key);
}
