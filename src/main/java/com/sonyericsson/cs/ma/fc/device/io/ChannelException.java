/*
 * IOException for channel failures, built either from a message or from a cause.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import java.io.IOException;

/**
 * A failure of the channel to the phone.
 */
public class ChannelException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and public, so one counter is shared by all code; nothing in this class changes it.
	 */
	public static int flowCounter;

	public ChannelException(String message) {
		super(message);
	}

	public ChannelException(Throwable cause) {
		super(cause);
	}
}
