/*
 * Parses one incoming frame. A leading command byte picks the reader for the frame body, and the
 * two-byte checksum after it is compared with the CRC the parsed frame computes. Unknown commands,
 * and a stream that ends before the checksum, become RemoteErrorException. A checksum mismatch is
 * only logged and yields null, so callers must treat null as a dropped frame.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.Frame;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads frame objects from a communication channel.
 */
class FrameReader {

    private static LoggerInterface logger;
	private static final String[] MESSAGES;

	// Log and exception messages are stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] messages = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			messages[index] = decodeMessage(encoded[index]);
		}
		MESSAGES = messages;
		logger = LoggingHandler.createLogger();
	}

	private static String decodeMessage(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		// Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
		// uses the key for remainder 2.
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 87;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 46;
				break;
			default:
				key = 5;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	protected static Frame readFrame(GenericCommunicationChannel channel) throws IOException {
		byte[] command = channel.readBytes(1);
		Frame retVal = null;

		// By this point the body readers have the command byte consumed; only the data-frame
		// reader is handed it, because two commands share that reader.
		switch (command[0]) {
		case (byte) 0xfb:
			retVal = ControlFrame.readControlFrame(channel);
		break;

		case (byte) 0x01:
		case (byte) 0x06:
			retVal = com.sonyericsson.cs.device.io.a2.protocol.frame.DataFrame.readFrame(channel, command[0]);
		break;

		case (byte) 0x07:
			retVal = ZeroPaddedFrame.readZeroPaddedFrame(channel);
		break;

		default:
			// The byte is appended as a signed value, so a command of 0xfe appears as -2.
			String msg = MESSAGES[2] + command[0];
			logger.warn(ErrorCodes.EC_F7_021, MESSAGES[0] + msg);
			throw new RemoteErrorException(msg);
		}
		
		// The checksum is read only after the body reader returns; an EOFException thrown inside a
		// body reader is not caught here.
		try {
			if(!verifyChecksum(channel, retVal)) return null;
		} catch (EOFException e) {
			String msg = MESSAGES[1];
			logger.warn(ErrorCodes.EC_F7_020, MESSAGES[0] + msg);
			throw new RemoteErrorException(msg);
		}

		return retVal;
	}

	private static boolean verifyChecksum(GenericCommunicationChannel channel,Frame frame) throws IOException{
		byte[] checksum = channel.readBytes(2);
		short value = ByteUtils.bytesToShort(checksum, true);
		short crc = frame.computeCrc();
		if (value != crc) {
			// Integer.toHexString sign-extends negative shorts, so a value of -1 is printed as
			// ffffffff.
			String msg = MESSAGES[4] + Integer.toHexString(value) + MESSAGES[3] + Integer.toHexString(crc);
			logger.warn(ErrorCodes.EC_F7_01F, msg);
			return false;
		}

		return true;
	}
}
