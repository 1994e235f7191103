/*
 * Records the acknowledgement of command 9; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 9 (TA partition opened).
 */
public class Type09Response extends FrameCounter {

	private Type09Response() {
		super(9, 1);
	}

	public static Type09Response parse(byte[] payload) {
		return new Type09Response();
	}
}
