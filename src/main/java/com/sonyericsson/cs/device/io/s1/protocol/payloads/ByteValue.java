/*
 * A protocol element carrying a single byte. It counts as equal to another ByteValue when their
 * stored ints match.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;

public class ByteValue extends ProtocolElement {

	private int value;

	public ByteValue(int value) {
		super(21);
		this.value = value;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ByteValue) {
			return ((ByteValue) object).value == value;
		} 
		return false;
	}

	@Override
	public byte[] toBytes() {
		// Only the low 8 bits are sent, so 300 goes out as 44.
		return new byte[] { (byte) value };
	}

	@Override
	public int hashCode() {
		return 21;
	}

}
