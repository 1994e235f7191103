/*
 * A request whose payload is always zero bytes; only the command number varies, and the
 * constructor without arguments uses 7.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;

/**
 * A request without payload: by default the one for the phone's last error (command 7).
 */
public class EmptyPayload extends ProtocolElement {

	public EmptyPayload() {
		this(7);
	}

	public EmptyPayload(int command) {
		super(command);
	}

	@Override
	public byte[] toBytes() {
		return new byte[0];
	}
}
