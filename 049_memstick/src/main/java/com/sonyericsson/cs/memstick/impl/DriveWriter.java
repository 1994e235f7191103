package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.memstick.api.NativeLayer;

import java.io.IOException;

/**
 * Writes raw sectors to a removable drive. Its capacity and the position of its file system are read from the boot
 * sector that the drive holds now.
 */
public class DriveWriter {
	private static final int SECTOR_SIZE = 512;

	private final String drivePath;
	private final NativeLayer nativeLayer;
	private long bytesWritten;
	private byte[] bootSector;

	public DriveWriter(final String drivePath, final DriveAccess access) {
		this.drivePath = drivePath;
		this.nativeLayer = access.getNativeLayer();
	}

	public void open() throws IOException {
		nativeLayer.open(drivePath);
	}

	public void close() {
		nativeLayer.close(drivePath);
	}

	/**
	 * Writes the whole buffer at the given byte offset of the drive.
	 */
	public boolean write(final byte[] buffer, final long offset) {
		final boolean written = nativeLayer.sendData(drivePath, buffer, offset);
		if (written) {
			bytesWritten += buffer.length;
		}
		return written;
	}

	public long getBytesWritten() {
		return bytesWritten;
	}

	/**
	 * @return The drive's size in bytes, 0 when its boot sector can't be read.
	 */
	public long getCapacity() {
		final byte[] sector = readBootSector();
		if (sector == null) {
			return 0;
		}
		final long small = field(sector, 19, 2);
		return (small != 0 ? small : field(sector, 32, 4)) * field(sector, 11, 2);
	}

	/**
	 * @return The reserved sectors before the drive's first FAT, 0 when its boot sector can't be read.
	 */
	public long getPosition() {
		final byte[] sector = readBootSector();
		return sector == null ? 0 : field(sector, ImageFormat.RESERVED_OFFSET, 2);
	}

	private byte[] readBootSector() {
		if (bootSector == null) {
			try {
				nativeLayer.open(drivePath);
				try {
					final byte[] read = nativeLayer.readBuffer(drivePath, SECTOR_SIZE, SECTOR_SIZE);
					if (read != null && read.length >= SECTOR_SIZE) {
						bootSector = read;
					}
				} finally {
					nativeLayer.close(drivePath);
				}
			} catch (final IOException e) {
				return null;
			}
		}
		return bootSector;
	}

	private static long field(final byte[] sector, final int offset, final int length) {
		long value = 0;
		for (int i = length - 1; i >= 0; i--) {
			value = value << 8 | (sector[offset + i] & 0xff);
		}
		return value;
	}
}
