/*
 * Holds the file states used when working out the update option; it cannot be instantiated.
 */
package com.sonyericsson.cs.ma3.common.updateoption;

/**
 * The states in which the update option is worked out.
 */
public final class UpdateOptionCalculator {

    /**
     * The state of one file of the phone compared with the server's.
     */
    public enum FILE_STATE {
        EQUAL,
        NEWER,
        OLDER,
        CORRUPT,
        MISSING
    }

    private UpdateOptionCalculator() {
    }
}
