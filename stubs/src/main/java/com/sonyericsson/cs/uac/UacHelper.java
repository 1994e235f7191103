// Stand-in for the Windows UAC layer.
package com.sonyericsson.cs.uac;

/**
 * Stand-in for the Windows UAC layer (process elevation and the Windows temp and program data folders).
 * On this machine a process is elevated when it runs as root; the setting <code>uac.elevated</code>
 * (true/false) overrides that. The folders are the Java temp folder and the program's data folder.
 */
public final class UacHelper {

    private UacHelper() {
    }

    /**
     * @return Whether this process has administrator rights.
     */
    public static boolean isElevated() {
        String setting = System.getProperty("uac.elevated");
        return setting != null ? Boolean.parseBoolean(setting) : "root".equals(System.getProperty("user.name"));
    }

    /**
     * @return The folder for temporary files.
     */
    public static String getTempDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    /**
     * @return The program's data folder.
     */
    public static String getDataDirectory() {
        return System.getProperty("updateservice.data", getTempDirectory());
    }
}
