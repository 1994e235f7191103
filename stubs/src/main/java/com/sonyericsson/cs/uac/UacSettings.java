// Stand-in for the Windows installation settings.
package com.sonyericsson.cs.uac;

/**
 * Stand-in for the Windows installation settings (install folder, encryption switch): the install folder is the
 * folder that the setting <code>cs.install.dir</code> names, else the working folder.
 */
public final class UacSettings {

    private static boolean encryptionEnabled = true;

    private UacSettings() {
    }

    public static synchronized void setEncryptionEnabled(boolean enabled) {
        encryptionEnabled = enabled;
    }

    public static synchronized boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    public static String getInstallationDirectory() {
        return System.getProperty("cs.install.dir", System.getProperty("user.dir"));
    }
}
