/*
 * Wraps a name; toString returns it unchanged, and equals and hashCode stay those of Object, so
 * two keys match only if they are the same object.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.registry;

/**
 * The key of an equipment's sessions.
 */
public class SessionKey {

    private final String name;

    public SessionKey(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
