/*
 * Models the frame that FrameReader builds for command byte 7. readZeroPaddedFrame consumes the
 * rest of the body after that command byte: three header bytes for destination, source and flags,
 * then five padding bytes. It rejects the frame unless every padding byte is zero. The trailing
 * checksum is not read here; FrameReader reads and checks it after this method returns.
 */
package com.sonyericsson.cs.device.io.a2.protocol.frames;

import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.frame.Frame;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.EOFException;
import java.io.IOException;

/**
 * Frame with command 7 whose payload is five bytes of zero padding.
 */
public class ZeroPaddedFrame extends Frame {

    private static LoggerInterface logger;
	private static final String[] MESSAGES;

	// Log and exception messages are stored XOR-encoded and decoded once when the class is loaded.
	static {
		String[] encoded = { "", "", "" };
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
		if (chars.length > 0) do {
			int key;
			switch (index % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 87;
				break;
			case 2:
				key = 110;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 61;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public ZeroPaddedFrame(byte destination, byte source, byte flags) {
		super(destination, source, (byte) 7, flags);
	}

	@Override
	public byte[] getPayload() {
		// A fresh zero-filled array is returned on each call, so no caller can alter another's
		// payload.
		return new byte[5];
	}

	protected static Frame readZeroPaddedFrame(GenericCommunicationChannel channel) throws IOException {
		byte dest = 0;
		byte src = 0;
		byte flags = 0;
		byte[] padding = null;
		try {
			byte[] headers = channel.readBytes(3);
			dest = headers[0];
			src = headers[1];
			flags = headers[2];
			padding = channel.readBytes(5);
		} catch (EOFException e) {
			String msg = MESSAGES[1];
			logger.warn(ErrorCodes.EC_F7_000, MESSAGES[2] + msg);
			throw new RemoteErrorException(msg);
		}
		// Any single nonzero byte, for example padding 00 00 01 00 00, rejects the whole frame.
		for (int i = 0; i < padding.length; i++) {
			if (padding[i] != 0) {
				String msg = MESSAGES[0];
				logger.warn(ErrorCodes.EC_F7_001, MESSAGES[2] + msg);
				throw new RemoteErrorException(msg);
			}
		}
		return new ZeroPaddedFrame(dest, src, flags);
	}

}
