/*
 * Holds alternateFlow, one process-wide static switch that starts false; the class cannot be
 * instantiated.
 */
package com.sonyericsson.cs.memstick.impl;

/**
 * Flow switches of the record parser.
 */
public final class Flags {
	public static boolean alternateFlow;

	private Flags() {
	}
}
