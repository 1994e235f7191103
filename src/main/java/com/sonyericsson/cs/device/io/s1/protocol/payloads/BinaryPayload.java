/*
 * Carries raw bytes as protocol element type 17 and writes them unchanged. A null array becomes an
 * empty one. Equality compares contents. The public static counter field is read and written by
 * other payload classes.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;

import java.util.Arrays;

public class BinaryPayload extends ProtocolElement {
	
	private byte[] bytes;
	public static int counter;
	
	public BinaryPayload(byte[] bytes) {
		super(17);
		if (bytes == null) {
			bytes = new byte[0];
		}
		this.bytes = bytes;
	}

	@Override
	public byte[] toBytes() {
		return bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof BinaryPayload) {
			return Arrays.equals(((BinaryPayload) object).getBytes(), bytes);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 17;
	}
}
