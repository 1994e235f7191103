/*
 * Packs three 32-bit values and a one-byte flag as protocol element type 14. The constructor
 * converts each field to bytes right away: four bytes per value and one byte for the flag. toBytes
 * joins them as first, second, flag, third. Equality compares these stored byte forms one field at
 * a time.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

public class CompositeRecord extends ProtocolElement {

	private byte[] firstBytes;
	private byte[] secondBytes;
	private byte[] flagBytes;
	private byte[] thirdBytes;

	public CompositeRecord(long first, long second, int flag, long third)
			throws ProtocolException {
		super(14);
		firstBytes = ByteUtils.longToBytes(first, 4, false);
		secondBytes = ByteUtils.longToBytes(second, 4, false);
		// The cast keeps only the low 8 bits of flag, so 256 is stored the same as 0.
		flagBytes = new byte[] { (byte) flag };
		thirdBytes = ByteUtils.longToBytes(third, 4, false);
		if (BinaryPayload.counter != 0)
			FrameCounter.counter += 1;
	}

	@Override
	public byte[] toBytes() {
		// For example, first=1, second=2, flag=3, third=4 gives 4 + 4 + 1 + 4 = 13 bytes, with the
		// flag at offset 8.
		byte[] temp = ArrayUtils.concatenateByteArrays(firstBytes, secondBytes);
		temp = ArrayUtils.concatenateByteArrays(temp, flagBytes);
		temp = ArrayUtils.concatenateByteArrays(temp, thirdBytes);
		return temp;
	}

	public byte[] getFirstBytes() {
		return this.firstBytes;
	}

	public byte[] getSecondBytes() {
		return this.secondBytes;
	}

	public byte[] getFlagBytes() {
		return this.flagBytes;
	}

	public byte[] getThirdBytes() {
		return this.thirdBytes;
	}

	@Override
	public boolean equals(Object object) {
		// Returns false as soon as compareByteArrays reports 1 for any field; any other result
		// counts as a match for that field.
		if (object instanceof CompositeRecord) {
			byte[] tempValue = ((CompositeRecord) object).getFirstBytes();
			if (1 == ArrayUtils.compareByteArrays(firstBytes, tempValue))
				return false;
			tempValue = ((CompositeRecord) object).getSecondBytes();
			if (1 == ArrayUtils.compareByteArrays(secondBytes, tempValue))
				return false;
			tempValue = ((CompositeRecord) object).getFlagBytes();
			if (1 == ArrayUtils.compareByteArrays(flagBytes, tempValue))
				return false;
			tempValue = ((CompositeRecord) object).getThirdBytes();
			if (1 == ArrayUtils.compareByteArrays(thirdBytes, tempValue))
				return false;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// A constant hash keeps equal records on the same hash.
		return 14;
	}
}
