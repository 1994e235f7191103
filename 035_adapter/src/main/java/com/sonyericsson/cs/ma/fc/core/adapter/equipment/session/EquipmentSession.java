package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.Equipment;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.SessionKey;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sessions of the equipment; notes each unit's equipment in the shared cache.
 */
public class EquipmentSession implements SessionTracker, SessionManager {

    private final AdapterCache cache;
    private final List<DeviceUnitSession2> sessions = new ArrayList<DeviceUnitSession2>();

    public EquipmentSession(final AdapterCache cache) {
        this.cache = cache;
    }

    public synchronized void addSession(final DeviceUnitSession2 session, final SessionKey key,
            final Equipment equipment) {
        sessions.add(session);
        cache.put(session.getDeviceUnit(), equipment);
    }

    public synchronized DeviceUnitSession2 findSession(final UnitEntity unit) {
        for (DeviceUnitSession2 session : sessions) {
            if (session.getDeviceUnit().getUnit() == unit) {
                return session;
            }
        }
        return null;
    }

    public synchronized void removeSession(final DeviceUnitSession2 session, final SessionKey key,
            final Equipment equipment) {
        sessions.remove(session);
        cache.remove(session.getDeviceUnit());
    }
}
