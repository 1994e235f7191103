/*
 * Records the acknowledgement of command 5; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 5 (SIN header taken).
 */
public class Type05Response extends FrameCounter {

	private Type05Response() {
		super(5, 1);
	}

	public static Type05Response parse(byte[] payload) {
		return new Type05Response();
	}
}
