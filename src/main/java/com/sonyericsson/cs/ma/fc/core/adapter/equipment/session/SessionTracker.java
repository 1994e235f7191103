/*
 * Contract for storing, finding and dropping device unit sessions, together with the key and
 * equipment of each.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.Equipment;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.SessionKey;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;

/**
 * Keeps the sessions of the equipment.
 */
public interface SessionTracker {

    void addSession(DeviceUnitSession2 session, SessionKey key, Equipment equipment);

    /**
     * Lookup goes by unit entity; the implementation shown returns null when no session matches.
     */
    DeviceUnitSession2 findSession(UnitEntity unit);

    void removeSession(DeviceUnitSession2 session, SessionKey key, Equipment equipment);
}
