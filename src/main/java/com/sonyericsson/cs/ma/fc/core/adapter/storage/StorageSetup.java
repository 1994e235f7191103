/*
 * Ensures the installation folder exists, creating missing parent folders as well.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.storage;

import com.sonyericsson.cs.uac.UacSettings;

import java.io.File;

/**
 * Sets up the local storage.
 */
public final class StorageSetup {

    private StorageSetup() {
    }

    /**
     * Makes the installation folder if it is missing.
     */
    public static void initialize() {
        // Repeat calls are harmless, because mkdirs does nothing for a folder that already exists.
        new File(UacSettings.getInstallationDirectory()).mkdirs();
    }
}
