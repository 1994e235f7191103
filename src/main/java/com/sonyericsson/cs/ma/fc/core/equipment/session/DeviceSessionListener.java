package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * Is told of the session of each phone that is connected.
 */
public interface DeviceSessionListener {

    /** @param session the new session */
    void sessionStarted(DeviceUnitSession session);
}
