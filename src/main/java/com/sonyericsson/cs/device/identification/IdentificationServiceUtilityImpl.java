/*
 * Keeps one public static int, g, which starts at zero and can be written from any class.
 */
package com.sonyericsson.cs.device.identification;

/**
 * Holds the flow flag that the identification classes share.
 */
@com.sonyericsson.cs.generic.j.a
public class IdentificationServiceUtilityImpl {
	public static int g;
}
