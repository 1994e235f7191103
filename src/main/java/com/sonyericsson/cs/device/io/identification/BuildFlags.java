/*
 * Holds a static debug switch, which stays false unless some code sets it.
 */
package com.sonyericsson.cs.device.io.identification;

/**
 * Build switches of the identification classes.
 */
public final class BuildFlags {
    public static boolean debug;

    private BuildFlags() {
    }
}
