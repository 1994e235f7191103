/*
 * Records the acknowledgement of command 3; the payload is ignored, so only its arrival matters.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 3.
 */
public class Type03Response extends FrameCounter {

	private Type03Response() {
		super(3, 1);
	}

	public static Type03Response parse(byte[] payload) {
		return new Type03Response();
	}
}
