/*
 * Joins two byte arrays as protocol element type 25. It serializes them back to back, with first
 * before second. Equality needs both halves to match by content.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.generic.array.ArrayUtils;

import java.util.Arrays;

public class ByteArrayPair extends ProtocolElement {
	private byte[] first;
	private byte[] second;

	public ByteArrayPair(byte[] first, byte[] second) {
		super(25);
		this.first = first;
		this.second = second;
	}

	@Override
	public byte[] toBytes() {
		// No length or separator is written, so {1,2} with {3} and {1} with {2,3} both give
		// {1,2,3}, although equals treats those pairs as different.
		return ArrayUtils.concatenateByteArrays(first, second);
	}

	public byte[] getFirst() {
		return first;
	}

	public byte[] getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ByteArrayPair) {
			if (Arrays.equals(((ByteArrayPair) object).getFirst(), first) && Arrays.equals(((ByteArrayPair) object).getSecond(), second)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 25;
	}
}
