/*
 * Immutable result of parseRecords: unparsed bytes moved to the front, and bytes copied to output.
 */
package com.sonyericsson.cs.memstick.impl;

public class ParseResult {

	private int remaining = 0;
	private int copied = 0;

	public ParseResult(int remaining, int copied) {
		this.remaining = remaining;
		this.copied = copied;
	}

	public int getRemaining() {
		return remaining;
	}

	public int getCopied() {
		return copied;
	}
}
