/*
 * Records the acknowledgement of command 25; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 25 (loader configuration taken).
 */
public class Type25Response extends FrameCounter {

	private Type25Response() {
		super(25, 1);
	}

	public static Type25Response parse(byte[] payload) {
		return new Type25Response();
	}
}
