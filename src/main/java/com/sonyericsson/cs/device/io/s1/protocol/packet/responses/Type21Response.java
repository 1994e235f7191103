/*
 * Decodes the command 21 payload into partition entries. The payload is a sequence of 16-byte
 * records, each holding four 4-byte big-endian fields, read in the order of the PartitionEntry
 * constructor.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet.responses;

import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * The partitions of a volume (command 21): each as its id, attribute, start address and size, 4 bytes each, big
 * endian.
 */
public class Type21Response extends FrameCounter {

	private final PartitionEntry[] files;

	private Type21Response(PartitionEntry[] files) {
		super(21, 1);
		this.files = files;
	}

	public static Type21Response parse(byte[] payload) throws ProtocolException {
		// Each entry takes exactly 16 bytes, so a 40-byte payload is rejected with its length as
		// the message, and an empty payload gives no entries.
		if (payload.length % 16 != 0) {
			throw new ProtocolException(String.valueOf(payload.length));
		}
		PartitionEntry[] files = new PartitionEntry[payload.length / 16];
		for (int i = 0; i < files.length; i++) {
			files[i] = new PartitionEntry(field(payload, i, 0), field(payload, i, 1), field(payload, i, 2),
					field(payload, i, 3));
		}
		return new Type21Response(files);
	}

	private static long field(byte[] payload, int entry, int field) {
		// Field f of entry e starts at byte e*16 + f*4; for example, the size of entry 2 (field 3)
		// starts at byte 44.
		return ByteUtils.bytesToLong(ByteUtils.getSubByteArray(payload, entry * 16 + field * 4, 4), false);
	}

	public PartitionEntry[] getFiles() {
		return files;
	}
}
