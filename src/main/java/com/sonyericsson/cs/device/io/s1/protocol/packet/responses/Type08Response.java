/*
 * Records the acknowledgement of command 8; the payload is ignored, so only its arrival matters.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 8.
 */
public class Type08Response extends FrameCounter {

	private Type08Response() {
		super(8, 1);
	}

	public static Type08Response parse(byte[] payload) {
		return new Type08Response();
	}
}
