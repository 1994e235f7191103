/*
 * Holds a raw response payload. The static parse tags it as command 16, while subclasses such as
 * ByteArrayResponse pass their own number through the protected constructor.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;

/**
 * Data the phone returns for a command (command 16: bind to hardware).
 */
public class DataResponse extends FrameCounter {

	private final byte[] data;

	protected DataResponse(int type, byte[] data) {
		super(type, 1);
		this.data = data;
	}

	public static DataResponse parse(byte[] payload) {
		return new DataResponse(16, payload);
	}

	public byte[] getData() {
		return data;
	}
}
