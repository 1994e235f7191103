/*
 * Normalizes a device id by removing everything except ASCII letters and digits and upper-casing
 * the rest; convertId applies this same rule whatever the platform.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

import java.util.Locale;

/**
 * Turns the device id that the phone sends into the text of an IMEI or MEID.
 */
final class IdConverter {

    private IdConverter() {
    }

    /** @return the id without separators, in upper case */
    static String normalizeId(final String id) {
        // For "35-1234 ab" the result is "351234AB"; the English locale keeps upper-casing
        // independent of the default locale.
        return id.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ENGLISH);
    }

    /**
     * @return the id that a loader of the given platform sent; it is written as the others are
     */
    static String convertId(final String id, final String platform) {
        return normalizeId(id);
    }
}
