/*
 * Holds process-wide static state, and the private constructor prevents instances.
 */
package com.sonyericsson.cs.ma.status;

/**
 * Flags shared by the status classes.
 */
public final class StatusFlags {

    /** The status mode; 0 by default. */
    public static int mode;

    private StatusFlags() {
    }
}
