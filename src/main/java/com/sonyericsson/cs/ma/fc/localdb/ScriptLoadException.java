/*
 * Checked exception whose message is the name of the script that failed to load; it has no cause.
 */
package com.sonyericsson.cs.ma.fc.localdb;

/**
 * A script could not be loaded from the local database.
 */
public class ScriptLoadException extends Exception {
    private static final long serialVersionUID = 1L;

    public ScriptLoadException(final String scriptName) {
        super(scriptName);
    }
}
