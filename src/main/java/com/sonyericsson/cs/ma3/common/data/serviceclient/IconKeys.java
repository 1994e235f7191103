/*
 * Builds the key under which one icon version is stored, from the icon id and its last-update
 * time.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The file key of a stored icon version.
 */
public final class IconKeys {

    private IconKeys() {
    }

    public static String fromIcon(final DataIcon icon) {
        return fromIdAndVersion(icon.aIconId, icon.aIconLastUpdated);
    }

    public static String fromIdAndVersion(final long iconId, final long lastUpdated) {
        // Joins the two numbers with an underscore: id 42 with lastUpdated 7 gives "42_7".
        return iconId + "_" + lastUpdated;
    }
}
