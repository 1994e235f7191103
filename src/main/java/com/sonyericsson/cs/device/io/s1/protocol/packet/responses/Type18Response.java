/*
 * Records the acknowledgement of command 18; the payload is ignored, so only its arrival matters.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's acknowledgement of command 18.
 */
public class Type18Response extends FrameCounter {

	private Type18Response() {
		super(18, 1);
	}

	public static Type18Response parse(byte[] payload) {
		return new Type18Response();
	}
}
