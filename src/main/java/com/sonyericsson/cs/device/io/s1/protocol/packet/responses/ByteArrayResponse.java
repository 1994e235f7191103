/*
 * Keeps the payload unchanged as the data of a command 14 answer, reusing DataResponse's storage.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

/**
 * The memory the phone read (command 14).
 */
public class ByteArrayResponse extends DataResponse {

	private ByteArrayResponse(byte[] payload) {
		super(14, payload);
	}

	public static ByteArrayResponse parse(byte[] payload) {
		return new ByteArrayResponse(payload);
	}
}
