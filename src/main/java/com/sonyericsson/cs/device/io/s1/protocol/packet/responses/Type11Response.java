/*
 * Decodes the command 11 payload into a list of TA units by walking records one after another.
 * Each record is an 8-byte header, holding the unit number and the data length, followed by that
 * many data bytes. Any malformed record stops the parse with the record's offset as the message.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * All units of the open TA partition (command 11): each as its unit number and data length (4 bytes each, big
 * endian) and its data, as a unit is written.
 */
public class Type11Response extends FrameCounter {

	private final List<TAUnit> units;

	private Type11Response(List<TAUnit> units) {
		super(11, 1);
		this.units = units;
	}

	public static Type11Response parse(byte[] payload) throws ProtocolException {
		List<TAUnit> units = new ArrayList<TAUnit>();
		int offset = 0;
		while (offset < payload.length) {
			// Fewer than eight remaining bytes cannot hold a header, so a short trailing record is
			// rejected.
			if (payload.length - offset < 8) {
				throw new ProtocolException(String.valueOf(offset));
			}
			long unit = ByteUtils.bytesToLong(ByteUtils.getSubByteArray(payload, offset, 4), false);
			int length = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(payload, offset + 4, 4), false);
			// Rejects a length that is negative or runs past the end: at offset 0 of a 20-byte
			// payload, a length above 12 fails.
			if (length < 0 || length > payload.length - offset - 8) {
				throw new ProtocolException(String.valueOf(offset));
			}
			units.add(new TAUnit(unit, ByteUtils.getSubByteArray(payload, offset + 8, length)));
			// Advancing by 8 plus the length lands on the next header; an empty payload yields an
			// empty list.
			offset += 8 + length;
		}
		return new Type11Response(units);
	}

	public List<TAUnit> getUnits() {
		return units;
	}
}
