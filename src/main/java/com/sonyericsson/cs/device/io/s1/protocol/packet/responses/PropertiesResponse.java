/*
 * Keeps the raw bytes of a properties answer and parses them with PropertyParser only on the first
 * getProperties call, then caches the result. The static parse tags the answer as command 7, and
 * NameResponse reuses the class for command 1.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.io.s1.protocol.packet.PropertyParser;
import com.sonyericsson.cs.device.protocol.ProtocolException;

import java.util.Properties;

/**
 * A text of properties from the phone (command 7: its last error), parsed when it is first read.
 */
public class PropertiesResponse extends FrameCounter {

	private final byte[] responseBytes;
	private Properties properties;

	protected PropertiesResponse(int type, byte[] responseBytes) {
		super(type, 1);
		this.responseBytes = responseBytes;
	}

	public static PropertiesResponse parse(byte[] payload) {
		return new PropertiesResponse(7, payload);
	}

	/**
	 * Synchronized so that two first callers do not both parse; a parse failure caches nothing,
	 * and the next call tries again.
	 */
	public synchronized Properties getProperties() throws ProtocolException {
		if (properties == null) {
			properties = PropertyParser.parse(responseBytes);
		}
		return properties;
	}

	public byte[] getResponseBytes() {
		return responseBytes;
	}
}
