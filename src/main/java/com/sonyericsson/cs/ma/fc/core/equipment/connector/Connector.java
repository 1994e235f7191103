package com.sonyericsson.cs.ma.fc.core.equipment.connector;

/**
 * Connects equipment.
 */
public interface Connector {
}
