/*
 * Records the acknowledgement of command 4; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 4 (shutdown).
 */
public class Type04Response extends FrameCounter {

	private Type04Response() {
		super(4, 1);
	}

	public static Type04Response parse(byte[] payload) {
		return new Type04Response();
	}
}
