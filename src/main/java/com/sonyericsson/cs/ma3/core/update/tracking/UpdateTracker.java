/*
 * Start, stop, and ask whether the update service has started.
 */
package com.sonyericsson.cs.ma3.core.update.tracking;

/**
 * Tracks whether the update service has started.
 */
public interface UpdateTracker {

    void start();

    void stop();

    boolean isStarted();
}
