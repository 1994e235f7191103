/*
 * Builds a failure answer that keeps only the expected command number and ignores the payload
 * bytes.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet;

/**
 * The phone's answer that a command failed; the transport then reads the phone's last error.
 */
public class ErrorResponse extends FrameCounter {

	private ErrorResponse(int expected) {
		super(expected, 1);
	}

	public static ErrorResponse parse(int expected, byte[] payload) {
		return new ErrorResponse(expected);
	}
}
