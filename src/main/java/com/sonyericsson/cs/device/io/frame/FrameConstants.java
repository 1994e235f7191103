/*
 * Keeps fixed frame payloads. The finish payload is a zero-length array, so the command that ends
 * a session carries no body.
 */
package com.sonyericsson.cs.device.io.frame;

/**
 * Fixed payloads of the frames.
 */
public final class FrameConstants {

    /** The payload of the command that ends a session. */
    public static final byte[] FINISH_PAYLOAD = new byte[0];

    private FrameConstants() {
    }
}
