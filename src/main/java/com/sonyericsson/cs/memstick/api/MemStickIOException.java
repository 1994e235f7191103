/*
 * Message-only checked exception that extends IOException directly, so catching MemStickException
 * does not catch it.
 */
package com.sonyericsson.cs.memstick.api;

import java.io.IOException;

public class MemStickIOException extends IOException {
	private static final long serialVersionUID = -6716766175967870342L;
	public static int counter;

	public MemStickIOException(final String message) {
		super(message);
	}
}
