/*
 * Writes byte buffers to a drive through the native layer and keeps a running count of the bytes
 * written. Capacity and start position both come from one boot-sector read, which opens and closes
 * the drive by itself and is cached after the first success.
 */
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
	/**
	 * Counts only writes the native layer reported as done; a failed write adds nothing.
	 */
	private long bytesWritten;
	/**
	 * Cached once read; stays null after a failure, so the next call tries again.
	 */
	private ImageFormat bootSector;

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
		final ImageFormat format = readBootSector();
		return format == null ? 0 : format.getDataLength();
	}

	/**
	 * @return The reserved sectors before the drive's first FAT, 0 when its boot sector can't be read.
	 */
	public long getPosition() {
		final ImageFormat format = readBootSector();
		return format == null ? 0 : format.getStartPosition();
	}

	/**
	 * @return The boot sector of the drive (read as a plain image: the FAT size, where the formats differ, is not
	 *         read here), null when it can't be read.
	 */
	private ImageFormat readBootSector() {
		if (bootSector == null) {
			try {
				nativeLayer.open(drivePath);
				try {
					final byte[] read = nativeLayer.readBuffer(drivePath, SECTOR_SIZE, SECTOR_SIZE);
					// A short or missing read leaves the cache empty and yields null, which
					// callers turn into 0.
					if (read != null && read.length >= SECTOR_SIZE) {
						bootSector = new PlainFormat(read);
					}
				} finally {
					// The drive is closed even when the read throws.
					nativeLayer.close(drivePath);
				}
			} catch (final IOException e) {
				return null;
			}
		}
		return bootSector;
	}
}
