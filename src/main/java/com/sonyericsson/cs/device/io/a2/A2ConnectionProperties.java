/*
 * A read-only view of four byte counters and two int packet-size limits;
 * A2Protocol.getConnectionProperties returns it and setConnectionProperties accepts it.
 */
package com.sonyericsson.cs.device.io.a2;

/**
 * The sequence counters and packet sizes of an A2 connection, kept across a reconnection.
 */
public interface A2ConnectionProperties {

    byte getAccInCounter();

    byte getAccOutCounter();

    byte getAppInCounter();

    byte getAppOutCounter();

    int getAccMaximumPacketSize();

    int getAppMaximumPacketSize();
}
