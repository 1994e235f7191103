/*
 * Reports whether the program is running, which is true from construction until reset, and whether
 * StartupManager has counted at least one synchronization; reset cannot be undone.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma3.serviceclient.core.startup.StartupManager;

/**
 * Tells whether the program runs and has synchronized with the server.
 */
class StateHelper {

    private boolean running = true;

    boolean isRunning() {
        return running;
    }

    boolean isAfterSync() {
        return StartupManager.getSynchronizations() > 0;
    }

    void reset() {
        running = false;
    }
}
