/*
 * Counts calls to reset under the instance lock; the count starts at 0 and only grows.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.connection;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector;

/**
 * Connects the equipment.
 */
public class ConnectionManager implements Connector {

    private int resets;

    public synchronized void reset() {
        resets++;
    }
}
