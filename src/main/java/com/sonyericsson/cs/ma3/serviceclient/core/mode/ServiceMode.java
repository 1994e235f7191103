/*
 * Reads the service mode from the settings on every call, so a changed setting takes effect
 * without a restart.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.mode;

import com.sonyericsson.cs.core.settings.DefaultSettings;

/**
 * The mode of the services that the program offers; 2 offers vouchers.
 */
public final class ServiceMode {

    /** The setting of the mode. */
    static final String MODE = "service.mode";

    private static final ServiceMode INSTANCE = new ServiceMode();

    private ServiceMode() {
    }

    public static ServiceMode getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        final String mode = new DefaultSettings().getString(MODE);
        try {
            // A missing or non-numeric setting counts as mode 0. Surrounding blanks are trimmed,
            // so " 2 " gives 2.
            return mode == null ? 0 : Integer.parseInt(mode.trim());
        } catch (final NumberFormatException e) {
            return 0;
        }
    }
}
