/*
 * Frames packets in both directions. readPacket takes a 13-byte header, the payload and a 4-byte
 * trailing checksum off a channel, checking the header checksum, the size limit and the payload
 * checksum in that order. toBytes writes the same layout from buildHeader, the payload and
 * getChecksum32. Three flag bits carry request, ack and extended: getFlags packs them and
 * readPacket unpacks them. The payload checksum is computed on first use and cached.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.checksum.DataChecksum32;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public class Packet {

	private static LoggerInterface logger = LoggingHandler
			.createLogger();

	private int command;
	private boolean ack;
	private boolean extended;
	private boolean request;
	
	
	private byte[] payload;
	/**
	 * Holds -1 until getChecksum32 first computes the payload checksum, then keeps it. The payload
	 * array is stored as passed, so it must not change after a checksum has been taken.
	 */
	private long checksum;

	public Packet(int command, boolean request, boolean ack, boolean extended,
			byte[] payload) {
		this.command = command;
		this.request = request;
		this.ack = ack;
		this.extended = extended;
		// A null payload becomes an empty array, so the header length is 0 and the checksum and
		// toBytes need no null checks.
		this.payload = payload == null ? new byte[0] : payload;
		this.checksum = -1;
	}

	/**
	 * Throws ProtocolException when the announced length exceeds maxPayloadSize. Throws
	 * RemoteErrorException on either checksum mismatch or when the channel ends mid-packet.
	 */
	public static Packet readPacket(GenericCommunicationChannel c,
			int maxPayloadSize) throws IOException {
		boolean debug = ConfigurableProtocol.debugEnabled;
		try {

			byte[] command = c.readBytes(4);
			byte[] flags = c.readBytes(4);
			// Uses the same byte-order argument (false) as buildHeader, so a value written by
			// getFlags reads back unchanged.
			int intFlags = ByteUtils.bytesToInt(flags, false);

			boolean ack = (intFlags & 2) > 0;
			boolean extended = (intFlags & 4) > 0;
			// Bit 0 clear means request. For example, flags 3 reads as a response (bit 0 set) that
			// is acknowledged (bit 1) and not extended (bit 2 clear).
			boolean request = (intFlags & 1) == 0;
			

			byte[] payloadLength = c.readBytes(4);
			int payloadLengthInt = ByteUtils.bytesToInt(payloadLength, false);
			byte[] headerChecksumBytes = c.readBytes(1);
			byte headerChecksum = headerChecksumBytes[0];

			// Expected header checksum: 
			byte[] header = new byte[12];
			// Rebuilds the 12 header bytes as received so their checksum can be recomputed; the
			// received checksum byte is not part of it.
			System.arraycopy(command, 0, header, 0, 4);
			System.arraycopy(flags, 0, header, 4, 4);
			System.arraycopy(payloadLength, 0, header, 8, 4);
			byte expectedHeaderChecksum = computeChecksum(header);

			if (headerChecksum != expectedHeaderChecksum) {
				StringBuilder sb = new StringBuilder();
				sb.append(messages[5]);
				sb.append(headerChecksum);
				sb.append(messages[4]);
				sb.append(expectedHeaderChecksum);
				String msgBody = sb.toString();
				logger.warn(ErrorCodes.EC_F6_031,messages[0]+msgBody);
				throw new RemoteErrorException(msgBody);
			}

			// Checked before the payload is read, so an oversized length is rejected without
			// asking the channel for that many bytes.
			if (payloadLengthInt > maxPayloadSize) {
				StringBuilder sb = new StringBuilder();

				sb.append(messages[2]);
				sb.append(payloadLengthInt);
				sb.append(messages[3]);
				sb.append(maxPayloadSize);

				String msgBody = sb.toString();

				logger.warn(ErrorCodes.EC_F6_032,messages[0]+msgBody);
				throw new ProtocolException(msgBody);
			}

			byte[] payload = c.readBytes(payloadLengthInt);

			byte[] checksum32A = c.readBytes(4);
			long checksum32 = ByteUtils.bytesToLong(checksum32A, false);

			// The payload checksum is recomputed from the received bytes through the same
			// getChecksum32 used when sending.
			Packet packet = new Packet(ByteUtils.bytesToInt(command, false),
					request, ack, extended, payload);

			long packetChecksum = packet.getChecksum32();

			if (packetChecksum != checksum32) {

				StringBuilder sb2 = new StringBuilder();
				int i = 0;
				if (debug) {
					FrameCounter.count++;
					sb2.append(toHex(payload[i]));
					sb2.append(" ");
					i++;
				}
				// Keeps looping while debugEnabled was set on entry.
				while (true) {
					for (; i < payload.length; i++) {
						sb2.append(toHex(payload[i]));
						sb2.append(" ");
					}
					logger.debug(messages[7] + sb2);
					StringBuilder sb = new StringBuilder();
					sb.append(messages[1]);
					// Masking with 0xFFFFFFFFL prints the low 32 bits as unsigned hex, so -1 shows
					// as ffffffff.
					sb.append(Long.toHexString(checksum32 & 0xFFFFFFFFL));
					sb.append(messages[6]);
					sb.append(Long.toHexString(packetChecksum & 0xFFFFFFFFL));
					if (!debug) {
						String msgBody = sb.toString();
						logger.warn(ErrorCodes.EC_F6_033,messages[0]+msgBody);
						throw new RemoteErrorException(msgBody);
					}
					i++;
				}

			}

			return packet;
		} catch (EOFException e) {
			String msgBody = messages[8];
			logger.warn(ErrorCodes.EC_F6_034,messages[0]+msgBody);

			throw new RemoteErrorException(msgBody);
		}
	}

	public int getCommand() {
		return command;
	}

	public boolean isRequest() {
		return request;
	}

	public boolean isExtended() {
		return extended;
	}

	/**
	 * @return whether more packets of the same response follow this one
	 */
	public boolean hasMore() {
		return extended;
	}

	/**
	 * @return whether the phone answered that the command failed: it did not acknowledge it
	 */
	public boolean isError() {
		return !ack;
	}

	/**
	 * The result is the 13-byte header, then the payload, then the 4-byte checksum; an empty
	 * payload gives 17 bytes.
	 */
	public byte[] toBytes() {

		byte[] header = buildHeader();
		byte[] payload = getPayload();
		long checksum32 = getChecksum32();

		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream dataOutputStream = new DataOutputStream(
				byteArrayOutputStream);

		try {
			dataOutputStream.write(header);
			dataOutputStream.write(payload);
			dataOutputStream.write(ByteUtils.longToBytes(checksum32, 4, false));
		} catch (IOException e) {
			// should not happen
			throw new RuntimeException(e);
		}

		return byteArrayOutputStream.toByteArray();
	}

	private long getChecksum32() {
		if (checksum == -1) {
			DataChecksum32 checksum32 = new DataChecksum32();
			checksum32.update(getPayload());
			this.checksum = checksum32.getChecksum();
		}

		return checksum;
	}

	public byte[] getPayload() {
		return payload;
	}

	private int getFlags() {

		// Inverse of the flag parsing in readPacket. For example, an acknowledged non-request with
		// no more parts gives 1|2 = 3.
		return (request ? 0 : 1) | (ack ? 2 : 0) | (extended ? 4 : 0);
	}

	@Override
	public String toString() {
		boolean debug = ConfigurableProtocol.debugEnabled;
		StringBuilder strBuilder = new StringBuilder();

		// Dumps at most the first 40 bytes of toBytes in hex. messages[9] is added when the dump
		// is cut short, then messages[10] with the full length, so a 100-byte packet shows 40
		// bytes and 100.
		byte[] asBytes = toBytes();
		int endIndex = asBytes.length;

		if (endIndex > 40) {
			endIndex = 40;
		}

		int i = 0;
		// Keeps looping while debugEnabled was set on entry.
		while (true) {
			for (; i < endIndex; i++) {
				strBuilder.append(toHex(asBytes[i]));
				strBuilder.append(" ");
			}

			if (!debug) {
				if (endIndex < asBytes.length) {
					strBuilder.append(messages[9]);
				}

				strBuilder.append(messages[10] + asBytes.length + "");
				String strToReturn = strBuilder.toString();
				if (FrameCounter.count != 0) {
					ConfigurableProtocol.debugEnabled = !debug;
				}

				return strToReturn;
			}
			i++;
		}
	}

	/**
	 * XORs the first 12 bytes and adds 7, keeping 8 bits. For example, command 1 with zero flags
	 * and zero length XORs to 1, giving 8. A header shorter than 12 bytes yields 0.
	 */
	private static byte computeChecksum(byte[] header) {
		boolean debug = ConfigurableProtocol.debugEnabled;

		byte checksum = 0;

		if (header.length >= 12) {
			int i = 0;
			// Keeps looping while debugEnabled was set on entry.
			while (true) {
				for (; i < 12; i++) {
					checksum = (byte) ((checksum ^ header[i]) & 0x000000FF);
				}
				checksum = (byte) ((checksum + 7) & 0x000000FF);
				if (!debug) {
					return checksum;
				}
				i++;
			}
		}
		return checksum;
	}

	private byte[] buildHeader() {
		// Thirteen bytes. The last one receives the checksum and is still 0 while computeChecksum
		// reads only the first 12.
		byte[] header = new byte[13];
		System.arraycopy(ByteUtils.intToBytes(command, 4, false), 0, header, 0,
				4);
		System.arraycopy(ByteUtils.intToBytes(getFlags(), 4, false), 0, header,
				4, 4);
		System.arraycopy(ByteUtils.intToBytes(payload.length, 4, false), 0,
				header, 8, 4);
		header[12] = computeChecksum(header);

		return header;
	}

	private static String toHex(byte b) {
		// Masking treats the byte as unsigned, so -1 prints as FF rather than a negative number.
		String hexStr = Integer.toHexString(b & 0x000000FF).toUpperCase();
		if (hexStr.length() < 2) {
			hexStr = "" + hexStr;
		}
		return hexStr;
	}
	
	
	/**
	 * Texts for log and exception messages, looked up by index. messages[0] is put only in front
	 * of the logged warning, never into the thrown exception's text.
	 */
	private static final String messages[] = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// XORs every character with a key repeating every five positions.
	private static String decode(String str) {
		char[] ca = str.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 82;
				break;
			}
			ca[i] ^= key;
		}
		return new String(ca).intern();
	}
}
