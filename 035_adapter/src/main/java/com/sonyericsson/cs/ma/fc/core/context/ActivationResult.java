package com.sonyericsson.cs.ma.fc.core.context;

/**
 * Result of activating the device manager.
 */
public class ActivationResult {

    private final boolean afterSync;
    private final boolean paused;

    public ActivationResult(final boolean afterSync, final boolean paused) {
        this.afterSync = afterSync;
        this.paused = paused;
    }

    public boolean isAfterSync() {
        return afterSync;
    }

    public boolean isPaused() {
        return paused;
    }
}
