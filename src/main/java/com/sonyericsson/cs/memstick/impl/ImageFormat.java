/*
 * Reads the geometry of a FAT boot sector from a private copy of its bytes, and derives the image
 * size and the data-area cluster count from it. Every getter decodes its little-endian field on
 * demand through field, so a change made by setStartPosition shows in later results. Subclasses
 * supply only where the FAT size is stored, and decodeBuffer writes the start field into any raw
 * buffer the same way.
 */
package com.sonyericsson.cs.memstick.impl;

/**
 * The FAT boot sector of a memory stick image: sector size, cluster size, where the file system's data starts and
 * how many clusters it holds. Plain (FAT12/16) and header (FAT32) images differ in where the FAT size stands.
 */
public abstract class ImageFormat {
	public static boolean flowFlag;

	/** Offset of the reserved sector count, the start that {@link #setStartPosition} moves. */
	static final int RESERVED_OFFSET = 14;

	private final byte[] bootSector;

	protected ImageFormat(final byte[] bootSector) {
		// Cloned so that later changes to the caller's array and setStartPosition stay apart.
		this.bootSector = bootSector.clone();
	}

	/**
	 * Writes a new start position into the boot sector that heads the buffer.
	 */
	public static void decodeBuffer(final byte[] buffer, final long startPosition) {
		// Stored little-endian in two bytes, with bits above 16 dropped: 0x1234 puts 0x34 at 14
		// and 0x12 at 15. The buffer needs at least 16 bytes.
		buffer[RESERVED_OFFSET] = (byte) startPosition;
		buffer[RESERVED_OFFSET + 1] = (byte) (startPosition >> 8);
	}

	/** @return The number of sectors of one FAT. */
	protected abstract long getFatSize();

	protected final long field(final int offset, final int length) {
		long value = 0;
		// Builds the number from the highest byte down: bytes 0x00 and 0x02 at offsets 11 and 12
		// give 0x0200, which is 512. The mask keeps bytes above 127 from turning negative.
		for (int i = length - 1; i >= 0; i--) {
			value = value << 8 | (bootSector[offset + i] & 0xff);
		}
		return value;
	}

	private long getTotalSectors() {
		final long small = field(19, 2);
		// A zero 16-bit count at 19 means the count is held in the 32-bit field at 32.
		return small != 0 ? small : field(32, 4);
	}

	/** @return The image's size in bytes. */
	public long getDataLength() {
		return getTotalSectors() * getBlockSize();
	}

	/** @return The bytes of a sector. */
	public int getBlockSize() {
		return (int) field(11, 2);
	}

	/** @return The sectors of a cluster. */
	public int getBlockCount() {
		return (int) field(13, 1);
	}

	/** @return The reserved sectors before the first FAT. */
	public long getStartPosition() {
		return field(RESERVED_OFFSET, 2);
	}

	public void setStartPosition(final long startPosition) {
		decodeBuffer(bootSector, startPosition);
	}

	/** @return The clusters of the data area. */
	public long getEndPosition() {
		// Root entries (offset 17) are 32 bytes each, rounded up to whole sectors, so 512 entries
		// in 512-byte sectors give 32; FAT32's 0 entries give 0.
		final long rootSectors = (field(17, 2) * 32 + getBlockSize() - 1) / Math.max(1, getBlockSize());
		// With 131072 total sectors, 1 reserved sector, 2 FAT copies (offset 16) of 128 sectors
		// and 32 root sectors, this gives 131072 - 1 - 256 - 32 = 130783.
		final long dataSectors = getTotalSectors() - getStartPosition() - field(16, 1) * getFatSize() - rootSectors;
		// Counts whole clusters only, so 130783 sectors at 4 per cluster give 32695.
		return dataSectors / Math.max(1, getBlockCount());
	}
}
