/*
 * Extends FrameCounter, passing the given number and a fixed second argument of 1.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet;

public class ConfigurableProtocol extends FrameCounter {

	public static boolean debugEnabled = false;

	protected ConfigurableProtocol(int aNumber) {
		
		super(aNumber, 1);
		
		
	}

}
