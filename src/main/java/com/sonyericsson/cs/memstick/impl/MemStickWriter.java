/*
 * Copies an input stream onto a removable drive, sector by sector, through the native layer.
 * readRecords wraps the drive letter in a DriveWriter and the stream in a SectorStreamReader. It
 * then runs the size check, block alignment and data-length check, in that order, before
 * transferBlocks writes anything, so a failed check throws before the drive is opened. Log and
 * exception texts come from the messages table built in the static initializer, and every instance
 * shares the static logger.
 */
package com.sonyericsson.cs.memstick.impl;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.memstick.api.MemStickCloseException;
import com.sonyericsson.cs.memstick.api.MemStickException;
import com.sonyericsson.cs.memstick.api.MemStickFormatException;
import com.sonyericsson.cs.memstick.api.MemStickIOException;
import com.sonyericsson.cs.memstick.api.MemStickOpenException;
import com.sonyericsson.cs.memstick.api.MemStickReadException;
import com.sonyericsson.cs.memstick.api.MemStickReader;
import com.sonyericsson.cs.memstick.api.MemStickWriteException;
import com.sonyericsson.cs.memstick.api.NativeLayer;
import com.sonyericsson.cs.memstick.errors.ErrorCodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

public class MemStickWriter implements MemStickReader {

	private NativeLayer nativeLayer = null;

	public MemStickWriter(NativeLayer nativeLayer) {
		this.nativeLayer = nativeLayer;

	}

	@Override
	public String[] listEntries() {

		// Entries equal to the empty string are dropped. Null entries would pass the filter,
		// because equalsIgnoreCase(null) returns false.
		String[] roots = nativeLayer.getInsertedRemovebleDiskList();

		Vector roots2 = new Vector();
		for (String root : roots) {
			if (!"".equalsIgnoreCase(root)) {
				roots2.add(root);
			}
		}

		// The array is presized to the vector's size, so toArray fills it in place and returns it.
		String[] roots3 = new String[roots2.size()];
		roots3 = (String[]) roots2.toArray(roots3);

		return roots3;

	}

	/**
	 * Transfers the data of a stream to a removable drive.
	 * 
	 * @param urxdaStream
	 *            Stream of information.
	 * @param offset
	 *            Offset for the stream.
	 * @param drive
	 *            Letter of the drive to write to.
	 * 
	 * @throws IOException
	 * @throws MemStickIOException
	 * @throws MemStickReadException
	 * @throws MemStickWriteException
	 * @throws MemStickCloseException
	 * @throws MemStickOpenException
	 * @throws MemStickFormatException
	 * 
	 */
	@Override
	public void readRecords(
			final InputStream urxdaStream,
			final long offset,
			final char drive)
					throws IOException,
					MemStickException,
					MemStickIOException,
					MemStickReadException,
					MemStickWriteException,
					MemStickCloseException,
					MemStickOpenException,
					MemStickFormatException {

		SectorStreamReader reader = null;
		try {
			// The reader is closed in finally even when a check throws, but only once its
			// constructor has succeeded.
			DriveWriter drive2 = new DriveWriter(formatDriveName(drive), new DriveAccess(nativeLayer));
			reader = new SectorStreamReader(urxdaStream, offset);
			checkLength(drive2, reader);
			alignBlocks(drive2, reader);
			checkOffset(drive2, reader);
			logger.debug(messages[0] + drive);
			transferBlocks(drive2, reader);
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
	}

	void checkLength(
			final DriveWriter drive2,
			final SectorStreamReader reader)
					throws MemStickWriteException {

		long capacity = drive2.getCapacity();
		long dataLength2 = reader.getLength();
		// A length exactly equal to the capacity is accepted; only a strictly larger length fails.
		if (capacity < dataLength2) {
			String msg = messages[2] + dataLength2 + messages[1] + capacity + messages[3];
			logger.error(ErrorCodes.EC_C1_009, msg);
			throw new MemStickWriteException(msg);
		}
	}

	void checkOffset(
			final DriveWriter drive2,
			final SectorStreamReader reader)
					throws MemStickOpenException {

		long dataLength = reader.getDataLength();
		long capacity = drive2.getCapacity();
		// This check uses getDataLength rather than getLength, and it fails with
		// MemStickOpenException and its own error code.
		if (dataLength > capacity) {
			String msg = messages[8] + dataLength + messages[1] + capacity + messages[3];
			logger.error(ErrorCodes.EC_C1_013, msg);
			throw new MemStickOpenException(msg);
		}
	}

	void alignBlocks(
			final DriveWriter drive2,
			final SectorStreamReader reader)
					throws MemStickCloseException {

		long oldBlockCount = reader.getBlockCount();
		long oldBlockStart = reader.getStartPosition();

		// newBlocks is the excess of data over capacity, counted in groups of blockSize times
		// blockCount bytes and rounded up. When the data fits it is 0, so newBlockStart equals
		// oldBlockStart and the else branch runs.
		long newBlocks = ceilBlocks(remainingBytes(reader, drive2), reader);
		long endPosition = reader.getEndPosition();
		long newBlockStart = subtractBlockSpan(oldBlockStart, newBlocks, oldBlockCount);

		if (newBlocks <= mapToSegment(endPosition) && newBlockStart != oldBlockStart) {
			reader.setPosition(newBlockStart);
		} else {
			// For example, oldBlockStart 1000 gives a limit of floor(1040.0) = 1040, so a drive
			// position of 1041 throws.
			if (drive2.getPosition() > Math.floor(oldBlockStart * 1.04d)) {
				String msg = messages[9];
				logger.error(ErrorCodes.EC_C1_012, msg);
				throw new MemStickCloseException(msg);
			}
		}
	}

	private long ceilBlocks(final long bytes, final SectorStreamReader reader) {

		long blockSize2 = reader.getBlockSize() * reader.getBlockCount();
		// Rounds up: 1000 bytes with block size 512 and count 1 give (1000 + 511) / 512 = 2.
		return (bytes + blockSize2 - 1) / (blockSize2);
	}

	private long remainingBytes(
			final SectorStreamReader reader,
			final DriveWriter drive2) {

		return Math.max(reader.getDataLength() - drive2.getCapacity(), 0);
	}

	private long subtractBlockSpan(final long value, final long blocks,
			final long blockCount) {

		// For example, value 100, blocks 2 and blockCount 4 give 100 - 8 = 92.
		return value - blocks * blockCount;
	}

	private long mapToSegment(final long block) {

		// Subtracts the threshold that was passed: 3000 stays 3000, 5000 becomes 915, and 70000
		// becomes 4475.
		if (block < 4085) {
			return block;
		} else if (block < 65525) {
			return block - 4085;
		} else {
			return block - 65525;
		}
	}

	private void transferBlocks(
			final DriveWriter drive2,
			final SectorStreamReader reader)
					throws IOException,
					MemStickException,
					MemStickReadException {

		long offsetPosition = 0;

		byte[] blockBuffer = null;

		try {

			reader.rewind();
			drive2.open();
			// 512 * 640 = 327680 bytes, a whole number of sectors, so a full read needs no
			// padding.
			blockBuffer = new byte[512 * 640];
			// Only this first read passes reader.getOffset() and may be decoded; the reads in the
			// loop pass 0.
			int length = reader.read(blockBuffer, reader.getOffset());
			if (reader.isModified()) {
				ImageFormat.decodeBuffer(blockBuffer, reader.getStartPosition());
			}

			// pad an incomplete sector with 0xFF
			if (length % 512 != 0) {
				// For example, length 1000 gives fill 24, so bytes 1000 to 1023 become 0xFF and
				// 1024 bytes are written.
				int fill = 512 - length % 512;
				for (int i = length; i < length + fill; i++) {
					blockBuffer[i] = (byte) 0xff;
				}
			}
			if (!drive2.write(Arrays.copyOf(blockBuffer, (length + 511) / 512 * 512), offsetPosition)) {
				String msg = messages[7];
				logger.error(ErrorCodes.EC_C1_016, msg);
				throw new MemStickException(msg);
			}

			// The offset advances by the whole buffer length, not by the bytes read, so the writes
			// land at multiples of 327680.
			offsetPosition += blockBuffer.length;

			// The loop stops at the first read that returns zero or a negative count.
			while ((length = reader.read(blockBuffer, 0)) > 0) {

				// pad an incomplete sector with 0xFF
				if (length % 512 != 0) {
					int fill = 512 - length % 512;
					for (int i = length; i < length + fill; i++) {
						blockBuffer[i] = (byte) 0xff;
					}
				}
				if (!drive2.write(Arrays.copyOf(blockBuffer, (length + 511) / 512 * 512), offsetPosition)) {
					String msg = messages[7];
					logger.error(ErrorCodes.EC_C1_016, msg);
					throw new MemStickException(msg);
				}

				offsetPosition += blockBuffer.length;
			}

		} finally {
			// The drive is closed and the totals are logged on success and on failure alike.
			drive2.close();
			logger.info(messages[5] + offsetPosition + messages[6]
					+ drive2.getBytesWritten());
		}
	}

	private String formatDriveName(final char letter) {

		// The name is the messages[4] prefix followed by the drive letter.
		String result = messages[4];

		result += Character.toString(letter);
		result += "";

		return result;
	}

	private static LoggerInterface logger;

	static private final String[] messages;

	static {
		// message texts are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] tmpMessages = new String[encoded.length];

		for (int j = 0; j < encoded.length; j++) {
			char[] arr = encoded[j].toCharArray();
			for (int m = 0; m < arr.length; m++) {
				arr[m] = (char) (arr[m] ^ (m % 5 == 0 ? 0x16 : (m % 5 == 1 ? 0x32
						: (m % 5 == 2 ? 0x3c : (m % 5 == 3 ? 0x11 : 0x5c)))));
			}
			tmpMessages[j] = new String(arr).intern();
		}
		messages = tmpMessages;
		// The logger is created after the messages table has been built.
		logger = LoggingHandler.createLogger();
	}
}
