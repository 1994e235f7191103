/*
 * Lists the addresses 1, 2 and 0xEE and the frame types 1, 6 and 0xFB, the same values
 * SessionFactory accepts.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

/**
 * The addresses and frame types whose sessions keep sequence counters.
 */
public final class SequenceTables {

    public static final byte[] DOMAINS = { 1, 2, (byte) 0xEE };
    public static final byte[] SESSIONS = { 1, 6, ControlFrame.COMMAND };

    private SequenceTables() {
    }
}
