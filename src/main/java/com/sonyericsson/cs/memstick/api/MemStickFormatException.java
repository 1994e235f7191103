/*
 * Message-only subtype of MemStickException, caught by handlers of MemStickException or
 * IOException.
 */
package com.sonyericsson.cs.memstick.api;

public class MemStickFormatException extends MemStickException {
	private static final long serialVersionUID = 1L;

	public MemStickFormatException(final String message) {
		super(message);
	}
}
