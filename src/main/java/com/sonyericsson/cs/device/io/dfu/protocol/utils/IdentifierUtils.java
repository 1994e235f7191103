/*
 * Looks up one identifier by the ordinal of its IdentifierType, with an empty string as the
 * fallback.
 */
package com.sonyericsson.cs.device.io.dfu.protocol.utils;

/**
 * Picks an identifier out of those the native layer gives.
 */
public final class IdentifierUtils {

    private IdentifierUtils() {
    }

    /**
     * @param values
     *            the identifiers, in the order of {@link IdentifierType}
     * @param type
     *            the identifier wanted
     * @return the identifier, or an empty string if the device has none
     */
    public static String getValue(final String[] values, final IdentifierType type) {
        // A null array or one that is too short gives the empty string. For example, with two
        // values SOFTWARE_ID (ordinal 2) is out of range. A null element is returned as it is.
        return values != null && type.ordinal() < values.length ? values[type.ordinal()] : "";
    }
}
