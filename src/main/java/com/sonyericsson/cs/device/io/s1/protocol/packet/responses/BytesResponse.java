/*
 * Keeps the raw payload of a command 17 answer; the array is stored and returned without copying,
 * so every holder sees the same bytes.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * The phone's answer to an authentication request (command 17).
 */
public class BytesResponse extends FrameCounter {

	private final byte[] data;

	private BytesResponse(byte[] data) {
		super(17, 1);
		this.data = data;
	}

	public static BytesResponse parse(byte[] payload) {
		return new BytesResponse(payload);
	}

	public byte[] getData() {
		return data;
	}
}
