/*
 * Formats a byte count with one decimal, dividing by 1024 until the value is below 1024 or the
 * unit is TB. For example, 1536 gives "1.5 KB".
 */
package com.sonyericsson.cs.generic.progress;

/**
 * Short texts of byte counts, such as "12.3 MB".
 */
public final class SizeFormatter {

    private static final String[] UNITS = { "KB", "MB", "GB", "TB" };

    private SizeFormatter() {
        // no instances
    }

    /** Returns the size in bytes as a text with one decimal in the largest fitting unit. */
    public static String format(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double value = size;
        int unit = -1;
        // The loop stops at TB, so larger sizes stay in TB; 2^52 bytes gives "4096.0 TB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %s", value, UNITS[unit]);
    }
}
