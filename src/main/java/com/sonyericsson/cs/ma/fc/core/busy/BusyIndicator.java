package com.sonyericsson.cs.ma.fc.core.busy;

/**
 * Shows that the program is busy.
 */
public interface BusyIndicator {

    /** Ends the busy state. */
    void hide();
}
