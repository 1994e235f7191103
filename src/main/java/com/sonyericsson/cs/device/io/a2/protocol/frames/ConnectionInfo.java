/*
 * Holds one fixed snapshot of session state: the in and out counters of the accessory and
 * application sessions and their maximum packet sizes. The A2ConnectionProperties getters return
 * these values unchanged, and nothing is derived or checked.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;

/**
 * The counters and packet sizes of the accessory and application sessions at one moment.
 */
public class ConnectionInfo implements A2ConnectionProperties {

    /**
     * Counters are bytes like those of FilteredChannel, so a count past 127 arrives here already
     * wrapped to a negative number.
     */
    private final byte accInCounter;
    private final byte accOutCounter;
    private final byte appInCounter;
    private final byte appOutCounter;
    private final int accMaximumPacketSize;
    private final int appMaximumPacketSize;

    /**
     * Stores each argument as given, with no range or consistency check.
     */
    public ConnectionInfo(byte accInCounter, byte accOutCounter, byte appInCounter, byte appOutCounter,
            int accMaximumPacketSize, int appMaximumPacketSize) {
        this.accInCounter = accInCounter;
        this.accOutCounter = accOutCounter;
        this.appInCounter = appInCounter;
        this.appOutCounter = appOutCounter;
        this.accMaximumPacketSize = accMaximumPacketSize;
        this.appMaximumPacketSize = appMaximumPacketSize;
    }

    @Override
    public byte getAccInCounter() {
        return accInCounter;
    }

    @Override
    public byte getAccOutCounter() {
        return accOutCounter;
    }

    @Override
    public byte getAppInCounter() {
        return appInCounter;
    }

    @Override
    public byte getAppOutCounter() {
        return appOutCounter;
    }

    @Override
    public int getAccMaximumPacketSize() {
        return accMaximumPacketSize;
    }

    @Override
    public int getAppMaximumPacketSize() {
        return appMaximumPacketSize;
    }
}
