/*
 * Reads the FAT size of a FAT12 or FAT16 boot sector as the two-byte little-endian value at offset
 * 22.
 */
package com.sonyericsson.cs.memstick.impl;

/**
 * A FAT12/16 image: the FAT size stands at byte 22.
 */
public class PlainFormat extends ImageFormat {

	public PlainFormat(final byte[] bootSector) {
		super(bootSector);
	}

	@Override
	protected long getFatSize() {
		return field(22, 2);
	}
}
