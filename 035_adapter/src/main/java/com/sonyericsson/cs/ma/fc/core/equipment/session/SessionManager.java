package com.sonyericsson.cs.ma.fc.core.equipment.session;

/**
 * Manages equipment sessions.
 */
public interface SessionManager {
}
