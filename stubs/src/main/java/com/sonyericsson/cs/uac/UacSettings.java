// Stand-in for the Windows installation settings.
package com.sonyericsson.cs.uac;

/**
 * Stand-in for the Windows installation settings (install folder, encryption switch): the install folder is the
 * folder that the setting <code>cs.install.dir</code> names, else the working folder.
 */
public final class UacSettings {

    private UacSettings() {
    }

    /** Nothing on this machine reads the switch. */
    public static void setEncryptionEnabled(boolean enabled) {
    }

    public static String getInstallationDirectory() {
        return System.getProperty("cs.install.dir", System.getProperty("user.dir"));
    }
}
