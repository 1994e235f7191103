/*
 * Holds the one-byte pair, command and response codes used to build message frames, plus the
 * acknowledge byte sequences.
 */
package com.sonyericsson.cs.device.io.frame;

/**
 * The pair, command and response codes of the message frames, and the acknowledge byte.
 */
public enum Command {
    CONTROL_PAIR(0x30), CONTROL_COMMAND(0x31), CONTROL_RESPONSE(0x32), DATA_PAIR(0x40), DATA_COMMAND(0x41),
    DATA_RESPONSE(0x42);

    /** The acknowledge byte. */
    public static final byte[] ACK = { 6 };

    /** The acknowledge byte, as a frame is acknowledged. */
    public static final byte[] ACK_FRAME = { 6 };

    private final byte code;

    private Command(int code) {
        // Every code fits in a byte, so the cast keeps it unchanged; for example, DATA_COMMAND
        // stays 0x41.
        this.code = (byte) code;
    }

    public byte getCode() {
        return code;
    }
}
