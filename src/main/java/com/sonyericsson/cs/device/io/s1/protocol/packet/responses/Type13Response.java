/*
 * Records the acknowledgement of command 13; the payload is ignored, so only the answer's arrival
 * counts.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 13 (TA unit written).
 */
public class Type13Response extends FrameCounter {

	private Type13Response() {
		super(13, 1);
	}

	public static Type13Response parse(byte[] payload) {
		return new Type13Response();
	}
}
