/*
 * Drives a device over a GenericCommunicationChannel with framed request and reply exchanges.
 * Session methods build a MessageFrame through PacketFactory and send it with writeUnitData, which
 * writes the bytes and then polls for an ACK; for control and data commands, expectResponse then
 * reads the reply frame, checks it and acknowledges it. readAndVerify streams an image from an
 * InputStream: a header sized by a count in its first block, then the remaining bytes, each sent
 * as chunked frames that must all be acknowledged. Static helpers exchange unit payloads through
 * FormatFourResponse frames and map a nonzero status byte to a name. Every log and error text
 * comes from tables that two xor passes decode while the class loads.
 */
package com.sonyericsson.cs.device.io.frame;

import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.exception.ExceptionFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class GdfsChannelController {

	/**
	 * Byte width of every integer read here: the block count, the int parameter and the long
	 * parameter's value bytes.
	 */
	public static final int INT_LENGTH = 4;
	/**
	 * Size in bytes of each record after the first block; readHeader multiplies the block count by
	 * it.
	 */
	public static final int BLOCK_COUNT_MULTIPLIER = 20;
	/**
	 * The first block is read whole before anything else, because the block count sits inside it;
	 * readHeader also uses this as its chunk size.
	 */
	public static final int FIRST_BLOCK_SIZE = 896;
	/**
	 * Offset of the four-byte block count inside the first block; 744 + 4 = 748, which fits within
	 * the 896-byte block.
	 */
	public static final int BLOCK_COUNT_OFFSET = 744;
	public static int state;
	private static LoggerInterface log = LoggingHandler.createLogger();
	/**
	 * Source and target addresses passed to every PacketFactory call made by the instance methods.
	 */
	private byte sourceAddress = (byte) 1;
	private byte targetAddress = (byte) 1;
	/**
	 * Channel shared by all instance methods; the static methods take their own channel argument
	 * instead.
	 */
	private GenericCommunicationChannel channel;

	// All texts are stored encoded and decoded once when the class is loaded
	public static final String charset = fromXorChars(toXorChars(""));

	/**
	 * Decoded texts, read by fixed position (for example strings[63]), so the order of the encoded
	 * table must not change.
	 */
	private static final String[] strings;

	/**
	 * Status byte that marks success in unit replies; readUnit and writeUnit treat any other value
	 * as an error.
	 */
	private static byte okStatus = (byte) 0x00;
	/**
	 * Names for unit status bytes, indexed by the status value; entry 3 serves as the fallback for
	 * values outside the table.
	 */
	private static String[] statusNames;

	static {
		// 66 entries (6 rows of 11); the highest index the methods read is 65, so removing entries
		// would make those reads throw.
		String[] encodedStrings = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		// Each text passes through toXorChars and then fromXorChars, in that order, because the
		// first pass only alters one-character texts.
		strings = new String[encodedStrings.length];
		for (int i = 0; i < encodedStrings.length; i++) {
			strings[i] = fromXorChars(toXorChars(encodedStrings[i]));
		}

		// 18 entries, indexed by the status byte in readUnit and writeUnit.
		String[] encodedStatusNames = {
			"", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		statusNames = new String[encodedStatusNames.length];
		for (int i = 0; i < encodedStatusNames.length; i++) {
			statusNames[i] = fromXorChars(toXorChars(encodedStatusNames[i]));
		}
	}
	
	/**
	 * The channel is stored without a check, so it must be non-null before any instance method
	 * runs.
	 */
	public GdfsChannelController(GenericCommunicationChannel channel) {
		this.channel = channel;
	}

	/**
	 * Sends the packet from newQueryPacket and then blocks for 10 000 ms. A false write status
	 * throws inside the try, so the catch logs strings[65] after strings[63] and throws again. An
	 * interrupt during the sleep also becomes a plain IOException.
	 */
	public void restartDevice() throws IOException {
		MessageFrame resetPacket = PacketFactory.newQueryPacket(sourceAddress, targetAddress);
		boolean status = false;
		try {
			status = writeUnitData(resetPacket);
			if (!status) {
				log.info(strings[63]);
				throw new IOException();
			}
		} catch (Exception e) {
			log.info(strings[65]);
			throw new IOException();
		}

		try {
			Thread.sleep(10 * 1000);
		} catch (Exception e) {
			throw new IOException();
		}
		log.debug(strings[64]);
	}

	/**
	 * Succeeds once writeUnitData sees an ACK; no reply frame is read. Any exception is logged and
	 * turned into false rather than thrown.
	 */
	public boolean verifyBoot() throws IOException {
		MessageFrame linkPacket = PacketFactory.newLinkPacket(sourceAddress, targetAddress);
		try {
			boolean linkResult = writeUnitData(linkPacket);
			if (!linkResult) {
				log.info(strings[55]);
				return false;
			}
		} catch (Exception e) {
			log.info(strings[56]);
			return false;
		}

		log.debug(strings[54]);

		return true;
	}

	/**
	 * Sends a ping, then requires a control-pair reply frame. expectResponse throws on a mismatch,
	 * and that IOException is caught and logged with its message, so callers only ever see false.
	 */
	public boolean checkStatus() throws IOException {
		MessageFrame pingPacket = PacketFactory.newPingPacket(sourceAddress, targetAddress);
		try {
			boolean pingResult = writeUnitData(pingPacket);
			if (!pingResult) {
				log.info(strings[7]);
				return false;
			}

			pingResult = expectResponse(Command.CONTROL_PAIR.getCode(), Command.CONTROL_COMMAND.getCode(),
					Command.CONTROL_RESPONSE.getCode());
			if (!pingResult) {
				log.info(strings[8]);
				return false;
			}
		} catch (IOException e) {
			log.info(strings[5] + e.getMessage());
			return false;
		} catch (Exception ex) {
			return false;
		}

		log.debug(strings[6]);
		return true;
	}

	/**
	 * Same exchange as checkStatus but with a reset packet. Unlike checkStatus, an IOException
	 * from writeUnitData or expectResponse reaches the caller.
	 */
	public void applyUpdate() throws IOException {
		MessageFrame resetPacket = PacketFactory.newResetPacket(sourceAddress, targetAddress);
		boolean status = writeUnitData(resetPacket);
		if (!status) {
			log.info(strings[22]);
			throw new IOException();
		}

		status = expectResponse(Command.CONTROL_PAIR.getCode(), Command.CONTROL_COMMAND.getCode(),
				Command.CONTROL_RESPONSE.getCode());
		if (!status) {
			log.info(strings[21]);
			throw new IOException();
		}

		log.debug(strings[20]);
	}

	/**
	 * Sends a data packet and expects a data-pair reply; a mismatch inside expectResponse
	 * propagates as IOException, while a false result returns false.
	 */
	public boolean verifyUpdate() throws IOException {
		MessageFrame testPacket = PacketFactory.newDataPacket(sourceAddress, targetAddress);
		boolean status = writeUnitData(testPacket);
		if (!status) {
			log.info(strings[25]);
			return false;
		}

		status = expectResponse(Command.DATA_PAIR.getCode(), Command.DATA_COMMAND.getCode(),
				Command.DATA_RESPONSE.getCode());
		if (!status) {
			log.info(strings[24]);
			return false;
		}

		log.debug(strings[23]);
		return true;
	}

	/**
	 * Builds function code 80 with FINISH_PAYLOAD, sends it with a 60 000 ms timeout and 2
	 * attempts, then waits up to 90 000 ms for the reply. Every failure becomes an IOException
	 * without the original cause.
	 */
	public void finishSession() throws IOException {
		try {

			final int functionCode = 80;
			FormatFourResponse dataPacket = new FormatFourResponse(2, 3);
			boolean responseOk = false;

			dataPacket.buildCommand(functionCode, FrameConstants.FINISH_PAYLOAD, responseOk, 1, 1);

			dataPacket.send(dataPacket.getRequest(), channel, true, 60 * 1000, 2);

			dataPacket.receive(channel, 90 * 1000);

			dataPacket.verifyResponse(strings[53]);
			log.debug(strings[52]);

		} catch (Exception e) {
			throw new IOException();
		}
	}

	/**
	 * Sends function code 88 with the name encoded by encodeString. It reads the value from
	 * response bytes 1 to 4, after the status byte at index 0. For example, a reply [0, a, b, c,
	 * d] yields the int built from a, b, c, d.
	 */
	public int readIntParam(String name) throws FrameException, IOException {
		int FC_ID_INTEGER = 2;
		int RESPONSE_LENGTH = 3;
		byte[] array = encodeString(name);
		int byteCodeString = 88;
		ValueResponse valueResponse = new ValueResponse(FC_ID_INTEGER, RESPONSE_LENGTH);
		valueResponse.buildCommand(byteCodeString, array, false, 1, 1);
		valueResponse.send(valueResponse.getRequest(), channel, true, 60 * 1000, 2);
		valueResponse.receive(channel, 90 * 1000);
		valueResponse.verifyResponse(strings[1]);
		int value = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(valueResponse.getResponseData(), 1, INT_LENGTH),
				true);
		log.debug(strings[0] + name + strings[2] + value);
		return value;
	}

	/**
	 * Uses the padded encoding and function code 85. If the first response byte is 2, it returns
	 * -1 before verifyResponse can throw. Otherwise it copies the four bytes at indexes 9 to 12,
	 * reverses their order and converts them with bytesToLong.
	 */
	public long readLongParam(String name) throws FrameException {
		final int FC_ID_INTEGER = 2;
		final int RESPONSE_LENGTH = 3;
		byte[] array = encodeStringPadded(name);
		final int byteCodeString = 85;
		final int UNSUPPORTED_COMMAND = 2;
		ValueResponse valueResponse = new ValueResponse(FC_ID_INTEGER, RESPONSE_LENGTH);
		valueResponse.buildCommand(byteCodeString, array, false, 1, 1);
		valueResponse.send(valueResponse.getRequest(), channel, true, 60 * 1000, 2);
		valueResponse.receive(channel, 90 * 1000);
		
		byte[] arr = valueResponse.getResponseData();
		if (arr[0] == UNSUPPORTED_COMMAND) {
			return -1L;
		}
		
		valueResponse.verifyResponse(strings[1]);
		byte[] longArray = valueResponse.getResponseData();
		int currentIndex = 8;
		byte[] value = new byte[INT_LENGTH];
		System.arraycopy(longArray, currentIndex + 1, value, 0, INT_LENGTH);
		value = ByteUtils.swapByteOrder(value);
		return ByteUtils.bytesToLong(value, false);
	}

	/**
	 * Produces '/', 0, then the encoded text, then two zero bytes. The text must encode to exactly
	 * two bytes per char. For example, "ab" must give 4 bytes, and the result is 2 + 4 + 2 = 8
	 * bytes.
	 */
	public static byte[] encodeString(String str)
			throws IOException {
		byte[] array = null;
		byte[] initArray = { '/', (byte) 0 };
		byte[] endArray = new byte[2];

		try {
			
			byte[] strContentArray = str.getBytes(charset);
			
			if (str.length() != (strContentArray.length / 2)) {
				throw new IOException(strings[26]);
			}
	
			strContentArray = BinaryUtils.concatBytes(initArray, strContentArray);
			
			// If concatenation yields null, the result is just the two zero bytes.
			if (strContentArray == null) {
				return endArray;
			}
	
			strContentArray = BinaryUtils.concatBytes(strContentArray, endArray);
			
			return strContentArray;
		} catch (UnsupportedEncodingException usEncException) {
			throw new IOException(strings[27]);
		}
		
	}

	/**
	 * Unlike encodeString, this adds no prefix and no length check: it only appends two zero
	 * bytes. An encoding failure becomes an unchecked RuntimeException.
	 */
	private static byte[] encodeStringPadded(String str) {
		byte[] array = null;
		byte[] endArray = new byte[2];

		try {
			array = str.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(strings[27]);
		}

		array = ArrayUtils.concatenateByteArrays(array, endArray);
		return array;
	}
	
	
	public boolean readAndVerify(InputStream in, long length) {
		InputStream inputStream = in;

		try {
			// Receive-buffer bytes are discarded first, so leftovers from earlier traffic are not
			// read as this transfer's ACKs or replies.
			channel.emptyRxBuffer();
			
			byte[] headerBlocks = readHeader(inputStream);
			int headerBlockCount = headerBlocks.length;
			boolean headerBlocksVerified = verifyHeaderBlocks(headerBlocks);
			
			if (!headerBlocksVerified) {
				log.info(strings[4]);
				return false;
			}
			
			// The header length includes the record tail. For example, length 10 000 with a count
			// of 5 gives a header of 896 + 100 = 996 bytes, leaving 9 004 data bytes. The cast to
			// int assumes the remainder fits in an int.
			long temp = length - headerBlockCount;
			byte[] dataBlocks = readFully(inputStream, (int)temp);
			
			boolean dataBlocksVerified = verifyDataBlocks(dataBlocks);
			if (!dataBlocksVerified) {
				log.info(strings[3]);
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Splits the header with splitChunksFlagged and sends the chunks in order. Each one must be
	 * ACKed and then answered with a data-pair reply before the next is sent. writeUnitData either
	 * returns true or throws, so expectResponse decides the boolean.
	 */
	private boolean verifyHeaderBlocks(byte[] data)
			throws IOException {
		
		boolean responseStatus = false;
		MessageFrame[] packets = PacketFactory.splitChunksFlagged(data, sourceAddress, targetAddress);
		
		int i = 0;
		while (i < packets.length) {
			responseStatus = writeUnitData(packets[i]);
			responseStatus = expectResponse(Command.DATA_PAIR.getCode(), Command.DATA_COMMAND.getCode(),
					Command.DATA_RESPONSE.getCode());

			if (!responseStatus) {
				log.info(strings[35]);
				return false;
			}
			i++;
		}

		return true;
	}
	
	/**
	 * Same send-and-confirm loop as verifyHeaderBlocks, but chunks come from splitChunks without
	 * the flagged variant.
	 */
	private boolean verifyDataBlocks(byte[] data) throws IOException {

		boolean responseStatus = false;

		MessageFrame[] packets = PacketFactory.splitChunks(data, sourceAddress, targetAddress);

		for (int i = 0; i < packets.length; i++) {

			responseStatus = writeUnitData(packets[i]);
			responseStatus = expectResponse(Command.DATA_PAIR.getCode(), Command.DATA_COMMAND.getCode(),
					Command.DATA_RESPONSE.getCode());

			if (!responseStatus) {
				log.info(strings[41]);
				return false;
			}
			
		}

		return true;
	}

	/**
	 * Reads one frame and compares its header pair byte and first body byte with the expected
	 * ones, then its second body byte with responseType. Only a full match sends Command.ACK, and
	 * the result of that write is returned. Either mismatch throws an IOException that describes
	 * the expected and the actual values.
	 */
	private boolean expectResponse(final byte pairType, final byte commandType, final byte responseType)
			throws IOException {

		
		MessageFrame data = MessageFrame.readFrame(channel);

		byte actualPairType = data.getHeader().getPair();
		
		byte actualCommand = data.getBody().firstByte();

		if (actualCommand == commandType && actualPairType == pairType) {
			
			byte actualResponse = (byte) (data.getBody().byteAt(1) & 0xff);
			
			if (actualResponse == responseType) {
				
				try {
					
					return channel.writeBytes(Command.ACK);
					
				} catch (IOException e) {
					throw new IOException(strings[46]
							+ ExceptionFormatter.format(e));
				}

			}

			throw new IOException(strings[43]
					+ Integer.toHexString(0xff & responseType) + strings[45]
					+ Integer.toHexString(0xff & actualResponse));

		}

		throw new IOException(strings[44] + PacketFactory.describeError(pairType, commandType) + "\n"
				+ strings[42] + PacketFactory.describeError(actualPairType, actualCommand));
	}
	
	/**
	 * Returns true or throws; it never returns false. Data longer than the channel's maximum
	 * buffer goes out in buffer-sized pieces, and data that fits goes out in one write. For
	 * example, 1 000 bytes with a 256-byte buffer are written as 256, 256, 256 and 232. Either
	 * path then waits up to 10 000 ms for the ACK, polling every 50 ms.
	 */
	private boolean writeUnitData(MessageFrame packet) throws IOException {

		byte[] dataToWrite = packet.toBytes();
		
		if (dataToWrite == null) {
			throw new IOException(strings[15]);
		}

		boolean writeStatus = false;
		int bufferSize = 0;
		
		try {
			bufferSize = channel.getMaxBufferSize();
		} catch (IOException e) {
			throw new IOException(strings[18] + ExceptionFormatter.format(e));
		}

		// Strictly greater: data exactly the size of the buffer takes the single-write path below.
		if (dataToWrite.length > bufferSize) {
			for (int offset = 0, dataSize = dataToWrite.length; offset < dataSize;) {
				int currentPos = offset + bufferSize;

				int ln;
				// The last piece takes only what remains, so the copy never reads past the end of
				// the packet bytes.
				if (currentPos <= dataSize) {
					ln = bufferSize;
				} else {
					ln = dataSize - offset;
				}

				byte[] temp = new byte[ln];
				System.arraycopy(dataToWrite, offset, temp, 0, ln);
				offset += ln;

				try {
					writeStatus = channel.writeBytes(temp);
				} catch (IOException e) {
					throw new IOException(strings[14] + ExceptionFormatter.format(e));
				}

				if (!writeStatus) {
					throw new IOException(strings[16]);
				}
			}

			writeStatus = waitForReply(Command.ACK, 10 * 1000, 50);

			if (!writeStatus) {
				throw new IOException(strings[17] + PacketFactory.describeCommand(packet.getHeader().getPair()) + "\n"
						+ PacketFactory.describeResponse(packet.getBody().firstByte()));
			}

			return true;
		}

		try {
			writeStatus = channel.writeBytes(dataToWrite);
		} catch (IOException e) {
			throw new IOException(strings[14] + ExceptionFormatter.format(e));
		}

		if (!writeStatus) {
			throw new IOException(strings[13]);
		}

		writeStatus = waitForReply(Command.ACK, 10 * 1000, 50);

		if (!writeStatus) {
			throw new IOException(strings[17] + PacketFactory.describeCommand(packet.getHeader().getPair()) + "\n"
					+ PacketFactory.describeResponse(packet.getBody().firstByte()));
		}

		return true;
	}

	/**
	 * Polls one byte at a time with a 500 ms read timeout until the pattern is found or the
	 * deadline passes. t starts at 0, so at least one read happens. A timeout of -1 throws inside
	 * the try and ends as a logged false. Every read error is also logged and returns false
	 * instead of propagating.
	 */
	private boolean waitForReply(byte[] patternData, int timeout, int attempt) {
		boolean status = false;
		try {
			long max = System.currentTimeMillis() + timeout;
			long t = 0;
			int u = 500;

			if (timeout != -1) {
				while (t < max && !status) {
					byte[] replyBuffer = null;

					try {
						channel.setReadTimeout(u);
						replyBuffer = channel.readBytes(1);
					} catch (Exception e) {
						throw new IOException(strings[37] + e.getMessage());
					}

					if (replyBuffer != null && replyBuffer.length > 0) {
						// The received byte and the pattern are both turned into Strings with the
						// platform default charset before the substring test.
						if ((new String(replyBuffer)).indexOf(new String(patternData)) != -1) {
							return true;
						}
					} else {
						log.debug(strings[40]);
					}

					Thread.sleep(attempt);
					t = System.currentTimeMillis();
				}
			} else {
				throw new IOException(strings[38]);
			}

		} catch (Exception e) {
			log.info(strings[39] + e.getMessage() + strings[36]);
		}
		
		return status;
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than asked. A return of zero or less
	 * is treated as a premature end, so a short stream throws instead of leaving zeros in the
	 * buffer.
	 */
	private byte[] readFully(InputStream in, int fullDataLength) throws IOException {
		byte[] bytesReceived = new byte[fullDataLength];

		int bytesReadSoFar = 0;
		int bytesLeft = fullDataLength;

		while (bytesReadSoFar < fullDataLength) {
			int read;
			try {
				read = in.read(bytesReceived, bytesReadSoFar, bytesLeft);
			} catch (IOException e) {
				throw new IOException(strings[12]);
			}

			if (read <= 0) {
				throw new IOException(strings[11]);
			}

			bytesReadSoFar += read;
			bytesLeft -= read;
		}

		if (bytesReceived.length != fullDataLength) {
			throw new IOException(strings[9] + bytesReceived.length + strings[10] + fullDataLength);
		}

		return bytesReceived;
	}
	
	/**
	 * Reads the 896-byte first block, takes the record count from it, then reads count × 20 more
	 * bytes and returns both parts joined. For example, a count of 3 means 60 more bytes and a
	 * 956-byte result.
	 */
	private byte[] readHeader(InputStream in) throws IOException {
		int blockCount;
		int bytesReadSoFar = 0;
		int bytesLeft = FIRST_BLOCK_SIZE;

		byte[] firstBlockBytesReceived = new byte[FIRST_BLOCK_SIZE];

		while (bytesReadSoFar < FIRST_BLOCK_SIZE) {
			int read;
			
			try {
				read = in.read(firstBlockBytesReceived, bytesReadSoFar, bytesLeft);
			} catch (IOException e) {
				throw new IOException(strings[61]);
			}

			if (read <= 0) {
				throw new IOException(strings[58]);
			}

			bytesReadSoFar += read;
			bytesLeft -= read;

		}
		
		if (firstBlockBytesReceived.length != FIRST_BLOCK_SIZE) {
			throw new IOException(strings[59] + firstBlockBytesReceived.length + strings[62] + FIRST_BLOCK_SIZE );
		}
		
		// The first block holds the number of 20-byte records that follow it
		blockCount = readBlockCount(firstBlockBytesReceived);
		// The upper bound keeps 896 + count × 20 within Integer.MAX_VALUE, so neither the product
		// nor the final array size can overflow.
		if (blockCount < 0
				|| blockCount > (Integer.MAX_VALUE - FIRST_BLOCK_SIZE) / BLOCK_COUNT_MULTIPLIER) {
			throw new IOException(strings[28]);
		}
		int blockDataLength = blockCount*BLOCK_COUNT_MULTIPLIER;
		bytesLeft = blockDataLength;
		bytesReadSoFar = 0;
		// The initial capacity is capped at 896 and the stream grows only as bytes arrive, so a
		// large count read from the stream does not allocate memory up front.
		ByteArrayOutputStream blockStream = new ByteArrayOutputStream(Math.min(blockDataLength, FIRST_BLOCK_SIZE));
		byte[] chunk = new byte[FIRST_BLOCK_SIZE];
		
		while (bytesReadSoFar < blockDataLength) {
			int read;
			
			try {
				// Never asks for more than remains, so bytes beyond the header stay in the stream
				// for readFully.
				read = in.read(chunk, 0, Math.min(bytesLeft, chunk.length));
			} catch (IOException e) {
				throw new IOException(strings[61]);
			}

			if (read <= 0) {
				throw new IOException(strings[58]);
			}

			blockStream.write(chunk, 0, read);
			bytesReadSoFar += read;
			bytesLeft -= read;

		}
		
		byte[] blockBytesReceived = blockStream.toByteArray();
		
		if (blockBytesReceived.length != blockDataLength) {
			throw new IOException(strings[57] + blockBytesReceived.length + strings[60] + blockDataLength );
		}
		
		byte[] bytesReceived = new byte[FIRST_BLOCK_SIZE+blockDataLength];
		
		System.arraycopy(firstBlockBytesReceived, 0, bytesReceived, 0, firstBlockBytesReceived.length);
		System.arraycopy(blockBytesReceived, 0, bytesReceived, FIRST_BLOCK_SIZE, blockBytesReceived.length);
			
		
		return bytesReceived;
	
	}

	/**
	 * Requires at least 748 bytes so the four bytes at offset 744 exist; a null or short array
	 * throws instead of reading out of range.
	 */
	private int readBlockCount(byte[] data) throws IOException {
		if (data == null) {
			throw new IOException(strings[29]);
		}

		if (data.length < BLOCK_COUNT_OFFSET + INT_LENGTH) {
			throw new IOException(strings[28]);
		}

		int value = ByteUtils.bytesToInt(ByteUtils.getSubByteArray(data,
				BLOCK_COUNT_OFFSET, INT_LENGTH), true);

		return value;
	}

	/**
	 * Sends command 33 with a three-byte request: unitType, then two bytes from
	 * intToBytes(unitNumber). The reply's first byte is a status; anything but okStatus throws
	 * FrameException with the status, its name and the unit number. The payload is the reply
	 * without the status byte; for example, [0, 7, 8] gives [7, 8].
	 */
	public static GdfsUnit readUnit(byte unitType, int unitNumber,
			GenericCommunicationChannel channel, int readTimeOut,
			final int attempt, int readAttemptInterval) throws FrameException {

		int commandCode = 33;
		int fcId = 2;
		int length = 3;

		FormatFourResponse frame = new FormatFourResponse(fcId, length);
		boolean expectsResponse = false;
		int a = 1;
		int b = 1;

		byte[] data = new byte[3];
		byte[] temp = BinaryUtils.intToBytes(unitNumber, 2, true, "");

		data[0] = unitType;
		data[1] = temp[0];
		data[2] = temp[1];

		frame.buildCommand(commandCode, data, expectsResponse, a, b);

		frame.send(frame.getRequest(), channel, true, readTimeOut, attempt);
		frame.receive(channel, readAttemptInterval);

		KeyCodeTable.lookup(29, fcId, length,
				frame.getFunctionCode());

		data = frame.getResponseData();

		if (data[0] != okStatus) {
			String str = statusNames[3];

			// A Java byte is signed, so status values of 0x80 and above are negative; the > -1
			// check keeps them from being used as an index, and they get the fallback name.
			if (data[0] > -1 && data[0] < statusNames.length) {
				str = statusNames[data[0]];
			}

			String errorString = (strings[31] + data[0]
					+ strings[32] + str + strings[30] + unitNumber);
			throw new FrameException(errorString);
		}

		GdfsUnit returnValue = null;

		byte[] payloadData = new byte[data.length - 1];
		System.arraycopy(data, 1, payloadData, 0, data.length - 1);
		returnValue = new GdfsUnit(unitType, unitNumber, payloadData);

		return returnValue;
	}

	/**
	 * Passes commandCode as the unit type and rp_id as the unit number. It returns true only if
	 * readUnit returns a unit, and catches every exception as false.
	 */
	public static boolean sendUnitCommand(GenericCommunicationChannel channel, byte commandCode, int rp_id,
			 int subkey_id,
			int key,
			int commandTimeOut, int commandRetryTimer, int commandAttemptInterval) {
		
		GdfsUnit receivedUnit = null;
		log.debug(strings[34]);
		
		boolean status = false;
		try {
			receivedUnit = readUnit(commandCode, rp_id, channel, commandTimeOut, commandRetryTimer,
					commandAttemptInterval);
			receivedUnit.getUnitData();
			status = true;
			log.debug(strings[33]);
		} catch (Exception e) {
			status = false;
		}

		return status;
	}

	/**
	 * Always returns true. writeUnit declares no checked exceptions, so a FrameException from it
	 * propagates to the caller rather than turning into false. trmKey, subkey and attemptsForUnit
	 * are passed, in that order, as the read timeout, attempt count and receive interval.
	 */
	public static boolean sendUnitData(GenericCommunicationChannel channel, long block_number, long unit_number,
			byte[] data, int trmKey,
			int subkey, int attemptsForUnit) {
		
		log.debug(strings[19]);

		GdfsUnit unit = new GdfsUnit(block_number, unit_number, data);
		writeUnit(unit,channel,trmKey,subkey,attemptsForUnit);
		
		return true;
	}
	
	/**
	 * Sends command 32 with a 7-byte fixed part followed by the unit data. Byte 0 is the block
	 * number truncated to a byte, bytes 1 and 2 are the unit number, and bytes 3 to 6 are the data
	 * length. For example, 10 data bytes give a 17-byte payload.
	 */
	public static void writeUnit(GdfsUnit unit_to_write, GenericCommunicationChannel trinity_stub, int readTimeOut, final int attempt, int readAttemptInterval) {
		
		try {
			final int commandCode = 32;
			GdfsUnit unit = unit_to_write;
			
			
			short rpid = (short) unit.getUnitNumber();
			byte block_number = (byte) unit.getBlockNumber();
			
			byte[] data = unit.getUnitData();
			
			int fixedPartLength = 7;
			int dataLen = data.length;
			
			
			byte[] arrayToWrite = new byte[dataLen+fixedPartLength];
			
			try {
				
				byte[] tempArray;
				byte[] sizeArray;
				
				int currentIndex = 0;
				
				tempArray = BinaryUtils.intToBytes((int)rpid, 2, true, ""); 
				sizeArray = BinaryUtils.intToBytes(dataLen, 4, true, "");
				
				arrayToWrite[currentIndex] = block_number;
				currentIndex++;
				
				// The index offsets map positions 1 and 2 to tempArray[0..1], and positions 3 to 6
				// to sizeArray[0..3].
				arrayToWrite[currentIndex] = tempArray[currentIndex-1];
				currentIndex++;
				
				arrayToWrite[currentIndex] = tempArray[currentIndex-1];
				currentIndex++;
				
				arrayToWrite[currentIndex] = sizeArray[currentIndex-3];
				currentIndex++;
				
				arrayToWrite[currentIndex] = sizeArray[currentIndex-3];
				currentIndex++;
				
				arrayToWrite[currentIndex] = sizeArray[currentIndex-3];
				currentIndex++;
				
				arrayToWrite[currentIndex] = sizeArray[currentIndex-3];
				currentIndex++;
				
				System.arraycopy(data, 0, arrayToWrite, currentIndex, data.length);
				
			} catch (Exception e) {
				
			}
			
			FormatFourResponse multiDataResponse = new FormatFourResponse(2,3);
			boolean responseFlag = false;
	
			multiDataResponse.buildCommand(commandCode, arrayToWrite, responseFlag, 1,
					1);
	
			multiDataResponse.send(multiDataResponse.getRequest(), trinity_stub, true, readTimeOut, attempt);
			multiDataResponse.receive(trinity_stub, readAttemptInterval);
	
			// A response code that differs from the table value is only logged; the status byte
			// check below decides whether the call fails.
			if (multiDataResponse.getResponseCode() != KeyCodeTable.lookup(29, 2, 3,
					4)) {
				String errorString = strings[51] + multiDataResponse.getResponseCode();
				
				log.info(errorString);
			}
	
			byte[] byteResponse = multiDataResponse.getResponseData();
	
			if (byteResponse == null || byteResponse.length < 1) {
				log.info(strings[48]);
			}
	
			// Same status-to-name mapping as readUnit, with entry 3 as the fallback for
			// out-of-range or negative values.
			if (byteResponse[0] != okStatus) {
				String str = statusNames[3];
	
				if (byteResponse[0] > -1 && byteResponse[0] < statusNames.length) {
					str = statusNames[byteResponse[0]];
				}
	
				String errorString = strings[31] + byteResponse[0]
						+ strings[32] + str;
				
				log.info(errorString);
				throw new FrameException(errorString);
			}
	
			log.trace(strings[50]);
	
		} catch (Exception e) {
			
			String errorString = strings[49] + e.getClass().getName()
					+ strings[47] + e.getMessage();
			
			throw new FrameException(errorString);
		}
	}

	// First decoding step: only single-character texts are changed here
	private static char[] toXorChars(final String encoded) {
		// Empty input returns at once. Because the empty case is handled first, the loop below
		// runs its body exactly once: texts of two or more chars return unchanged, and a single
		// char is xored with 0x4F.
		char[] chars = encoded.toCharArray();
		if (chars.length == 0) return chars;
		int length;

		do {
			length = chars.length;
			if (length >= 2) {
				return chars;
			}
		} while (length == 0);

		chars[0] ^= 0x4F;
		return chars;
	}

	// Second decoding step: every character is xored with a five-value key
	private static String fromXorChars(final char[] src) {
		// The key depends on position i % 5; for example, index 7 gives 7 % 5 = 2 and uses 0x4D.
		// The array passed in is changed in place, and the resulting String is interned.
		char[] chars = src;

		for (int i = 0, nn = chars.length; i < nn; i++) {

			int keyChar;
			switch (i % 5) {
			case 0: keyChar = 0x24; break;
			case 1: keyChar = 0x31; break;
			case 2: keyChar = 0x4D; break;
			case 3: keyChar = 0x66; break;
			default: keyChar = 0x4F;
			}

			chars[i] ^= keyChar;
		}

		return new String(chars).intern();
	}
	
	
}
