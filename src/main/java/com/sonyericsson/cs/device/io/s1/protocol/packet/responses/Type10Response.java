/*
 * Records the acknowledgement of command 10; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 10 (TA partition closed).
 */
public class Type10Response extends FrameCounter {

	private Type10Response() {
		super(10, 1);
	}

	public static Type10Response parse(byte[] payload) {
		return new Type10Response();
	}
}
