/*
 * Wraps a byte array as protocol element type 5, written as-is and compared by content. Unlike
 * BinaryBlob, it stores a null array as given.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;

import java.util.Arrays;

public class ByteSequence extends ProtocolElement {
	private byte[] bytes;

	public ByteSequence(byte[] bytes) {
		super(5);
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	@Override
	public byte[] toBytes() {
		return this.bytes;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ByteSequence) {
			return Arrays.equals(((ByteSequence) object).getBytes(), bytes);
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getTypeId();
	}
}
