/*
 * The command 1 form of PropertiesResponse: the same lazy parsing of properties, tagged with
 * command number 1.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

/**
 * The phone's properties (command 1): versions, identifiers, certificates.
 */
public class NameResponse extends PropertiesResponse {

	private NameResponse(byte[] payload) {
		super(1, payload);
	}

	public static NameResponse parse(byte[] payload) {
		return new NameResponse(payload);
	}
}
