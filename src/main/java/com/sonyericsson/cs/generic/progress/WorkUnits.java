/*
 * Converts byte counts to the int work units used by ProgressMonitor, one unit per started KiB.
 */
package com.sonyericsson.cs.generic.progress;

/**
 * The work units of byte counts on a {@link ProgressMonitor}: one unit a started KiB, so that sizes fit an int.
 */
public final class WorkUnits {

    static final int UNIT_SIZE = 1024;

    private WorkUnits() {
        // no instances
    }

    /** Returns the work units of a size in bytes. */
    public static int fromSize(long size) {
        // Divides with rounding up: 0 bytes is 0 units, 1 byte and 1024 bytes are 1 unit, and 1025
        // bytes is 2 units.
        return (int) ((size + UNIT_SIZE - 1) / UNIT_SIZE);
    }
}
