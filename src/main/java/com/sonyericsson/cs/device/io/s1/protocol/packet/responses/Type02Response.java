/*
 * Records the acknowledgement of command 2; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 2 (baud rate set).
 */
public class Type02Response extends FrameCounter {

	private Type02Response() {
		super(2, 1);
	}

	public static Type02Response parse(byte[] payload) {
		return new Type02Response();
	}
}
