/*
 * Holds a frame's command, header, payload and checksum, or only a validity flag via the boolean
 * constructor; getters return the stored arrays themselves. While MemoryRegion.enabled is set,
 * each frame built from parts adds one to the static XorChecksum.instances, which XorChecksum's
 * constructor reads.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.io.identification.MemoryRegion;

public class Frame {
	private byte command = 0;
	private byte payload[] = null;
	private byte header[] = null;
	private byte checksum = 0;
	private boolean valid = true;

	/**
	 * Other fields keep their defaults: zero bytes and null arrays.
	 */
	public Frame(boolean valid) {
		this.valid = valid;
	}

	public Frame(byte command, byte payload[], byte header[], byte checksum) {
		int count = XorChecksum.instances;
		this.command = command;
		this.payload = payload;
		this.header = header;
		this.checksum = checksum;
		// Frames built from parts are marked valid.
		this.valid = true;
		if (MemoryRegion.enabled) {
			count++;
			XorChecksum.instances = count;
		}
	}

	public byte[] getPayload() {
		return payload;
	}

	public byte getChecksum() {
		return checksum;
	}

	public byte[] getHeader() {
		return header;
	}

	public byte getCommand() {
		return command;
	}

	public boolean getValid() {
		return valid;
	}
}
