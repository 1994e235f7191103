/*
 * Pairs an entity with a SessionKey built from a name; only code in this package, such as
 * EquipmentFactory, can construct it, and both fields are fixed.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry;

/**
 * A connected device, or a unit that stands alone.
 */
public class Equipment {

    private final Object entity;
    private final SessionKey sessionKey;

    Equipment(final Object entity, final String name) {
        this.entity = entity;
        this.sessionKey = new SessionKey(name);
    }

    public Object getEntity() {
        return entity;
    }

    public SessionKey getSessionKey() {
        return sessionKey;
    }
}
