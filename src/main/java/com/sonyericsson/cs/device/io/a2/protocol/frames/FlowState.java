/*
 * Holds one public static int counter shared by all its users; the class has no instances.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

/**
 * State shared by the packet classes.
 */
public final class FlowState {

    public static int counter;

    private FlowState() {
    }
}
