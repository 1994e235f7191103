/*
 * Records the acknowledgement of command 6; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 6 (SIN data taken).
 */
public class Type06Response extends FrameCounter {

	private Type06Response() {
		super(6, 1);
	}

	public static Type06Response parse(byte[] payload) {
		return new Type06Response();
	}
}
