/*
 * Folds a byte stream into XOR checksums, one per 0x10000-byte block, stored in a
 * ByteArrayBuilder: call update per byte, then flush so the last block is appended, then getBytes.
 * Constructing an instance while instances is nonzero flips MemoryRegion.enabled.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.io.identification.MemoryRegion;
import com.sonyericsson.cs.generic.bytes.ByteArrayBuilder;

public class XorChecksum {
	public static int instances;
	private static int blockSize = 0x10000;
	private ByteArrayBuilder buffer = null;
	private long count = 0;
	private int checksum = 0;

	public XorChecksum() {
		int tmp = XorChecksum.instances;
		count = 0;
		checksum = 0;
		buffer = new ByteArrayBuilder();
		if (tmp != 0)
			MemoryRegion.enabled = !MemoryRegion.enabled;
	}

	// One XOR byte is emitted per block of blockSize input bytes.
	public void update(byte b) {
		count++;
		// The 65537th byte closes block one, storing its XOR, and starts block two with count 1.
		if (count > blockSize) {
			buffer.append((byte)checksum);
			count = 1;
			checksum = 0;
		}
		checksum ^= b;
	}

	public void flush() {
		// Appends even with no updates, giving a single zero byte.
		buffer.append((byte)checksum);
	}

	public byte[] getBytes() {
		return buffer.toArray();
	}
}
