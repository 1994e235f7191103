/*
 * Holds one static flag of the self-update, shared program-wide and false until set.
 */
package com.sonyericsson.cs.ma3.core.update;

/**
 * Shared state of the self-update.
 */
public final class UpdateSettings {
    public static boolean toggleFlag;

    private UpdateSettings() {
    }
}
