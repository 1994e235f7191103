/*
 * Carries raw bytes as protocol element type 16 and writes them unchanged. A null array becomes an
 * empty one, so toBytes and equals never handle null. Equality compares contents.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;

import java.util.Arrays;

public class BinaryBlob extends ProtocolElement {
	
	private byte[] bytes;
	
	public BinaryBlob(byte[] bytes) {
		super(16);
		if (bytes == null) {
			bytes = new byte[0];
		}
		this.bytes = bytes;
	}

	@Override
	public byte[] toBytes() {
		// Returns the stored array itself, so a caller that changes it also changes what later
		// calls return.
		return bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof BinaryBlob) {
			return Arrays.equals(((BinaryBlob) object).getBytes(), bytes);
		} 
		return false;
	}

	@Override
	public int hashCode() {
		return 16;
	}
}
