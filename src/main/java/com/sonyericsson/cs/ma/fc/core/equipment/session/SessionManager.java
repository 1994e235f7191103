/*
 * Keeps the listeners that hear of equipment sessions: addListener adds a listener and
 * removeListener takes it off again.
 */
package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * Manages equipment sessions.
 */
public interface SessionManager {

    /**
     * The listener is told of each session that starts, and at once of the sessions already open.
     *
     * @param listener the listener
     */
    void addListener(DeviceSessionListener listener);

    void removeListener(DeviceSessionListener listener);
}
