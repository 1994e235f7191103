/*
 * Reads the FAT size of a FAT32 boot sector as the four-byte little-endian value at offset 36.
 */
package com.sonyericsson.cs.memstick.impl;

/**
 * A FAT32 image: the FAT size stands at byte 36.
 */
public class HeaderFormat extends ImageFormat {

	public HeaderFormat(final byte[] bootSector) {
		super(bootSector);
	}

	@Override
	protected long getFatSize() {
		return field(36, 4);
	}
}
