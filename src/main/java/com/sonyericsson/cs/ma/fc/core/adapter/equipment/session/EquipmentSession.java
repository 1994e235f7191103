/*
 * Records device unit sessions in a list and copies each unit's equipment into the shared adapter
 * cache, keyed by the session's device unit. Adding a session and adding a listener both send
 * sessionStarted notifications, each on a new thread. A listener therefore hears of every session,
 * whether it registered before or after that session arrived. The session list is guarded by the
 * instance lock in every method that touches it.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.session;

import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.Equipment;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry.SessionKey;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceSessionListener;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.UnitEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the sessions of the equipment; notes each unit's equipment in the shared cache and tells the listeners of
 * each new session, in a thread of its own (the session's identification waits for the listener).
 */
public class EquipmentSession implements SessionTracker, SessionManager {

    private final AdapterCache cache;
    private final List<DeviceUnitSession2> sessions = new ArrayList<DeviceUnitSession2>();
    /**
     * Copy-on-write, so removeListener, which is not synchronized, can run while addSession
     * iterates over the listeners.
     */
    private final List<DeviceSessionListener> listeners = new CopyOnWriteArrayList<DeviceSessionListener>();

    public EquipmentSession(final AdapterCache cache) {
        this.cache = cache;
    }

    public synchronized void addSession(final DeviceUnitSession2 session, final SessionKey key,
            final Equipment equipment) {
        sessions.add(session);
        cache.put(session.getDeviceUnit(), equipment);
        for (DeviceSessionListener listener : listeners) {
            tell(listener, session);
        }
    }

    public synchronized void addListener(final DeviceSessionListener listener) {
        listeners.add(listener);
        // Replays the sessions already held so a late listener still hears of them; sharing the
        // lock with addSession means each session reaches this listener exactly once.
        for (DeviceUnitSession2 session : sessions) {
            tell(listener, session);
        }
    }

    public void removeListener(final DeviceSessionListener listener) {
        listeners.remove(listener);
    }

    private void tell(final DeviceSessionListener listener, final DeviceUnitSession2 session) {
        // A new thread per notification, so the caller holding the lock does not wait on the
        // listener; the threads may run in any order.
        new Thread(() -> listener.sessionStarted(session)).start();
    }

    public synchronized DeviceUnitSession2 findSession(final UnitEntity unit) {
        for (DeviceUnitSession2 session : sessions) {
            // Matches by reference, not equals; returns null when no session wraps this exact unit
            // object.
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
