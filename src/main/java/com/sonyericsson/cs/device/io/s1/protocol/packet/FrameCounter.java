/*
 * Base class of all parsed responses; it records the command number and the packet count that each
 * subclass passes to its constructor.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet;

/**
 * A response of the phone to a command, as the transport parsed it.
 */
public abstract class FrameCounter {

	public static int count;
	public static int counter;

	private final int type;
	private final int packets;

	protected FrameCounter(int type, int packets) {
		this.type = type;
		this.packets = packets;
	}
}
