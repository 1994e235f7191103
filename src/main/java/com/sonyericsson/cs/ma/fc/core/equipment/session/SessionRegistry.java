package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * Registry of the device unit sessions.
 */
public interface SessionRegistry {
}
