/*
 * Holds one value in the unsigned 32-bit range as protocol element type 12 and serializes it as
 * four bytes. The constructor rejects anything below 0 or above 4294967295, logging a warning with
 * code EC_F6_012 and throwing ProtocolException. A stored value therefore always fits the four
 * bytes written. The static initializer fills the two message texts and the logger used on that
 * path.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

public class UnsignedInt32 extends ProtocolElement {
	private long value;
	private static LoggerInterface logger;
	private static final String[] messages;

	/**
	 * A long parameter lets values from 2^31 to 2^32 - 1 pass; for example 3000000000 is accepted
	 * although it exceeds int.
	 */
	public UnsignedInt32(long value) throws ProtocolException {
		super(12);
		if (value < 0L || value > 4294967295L) {
			// The exception text is messages[1] followed by the value; the logged line puts
			// messages[0] in front of it.
			String temp = new StringBuilder(messages[1]).append(value).toString();
			logger.warn(ErrorCodes.EC_F6_012, new StringBuilder(messages[0]).append(temp).toString());
			throw new ProtocolException(temp);
		} else {
			this.value = value;
		}
	}

	@Override
	public byte[] toBytes() {
		return ByteUtils.longToBytes(this.value, 4, false);
	}

	public long getValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof UnsignedInt32) {
			// Equality depends only on the value, and hashCode is constant, so the two stay
			// consistent.
			if (((UnsignedInt32) object).getValue() == this.value)
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 12;
	}
	
	// Decodes the obfuscated message strings.
	static {
		// Two passes run here: step -1 stores slot 0 and queues slot 1; step 0 stores slot 1,
		// publishes messages, creates the logger and leaves.
		String[] decoded = new String[2];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int nextStep = -1;
		outer: while (true) {
			int step = nextStep;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			boolean readyToCheck;
			if (length == 1) {
				readyToCheck = false;
			} else {
				readyToCheck = true;
			}
			while (true) {
				if (readyToCheck == false) {
					char[] current = buffer;
					int index = position;
					while (true) {
						char ch = current[index];
						int key;
						// The key repeats every five positions, chosen by position modulo 5.
						switch (position % 5) {
							case 0: {
								key = 90;
								break;
							}
							case 1: {
								key = 81;
								break;
							}
							case 2: {
								key = 30;
								break;
							}
							case 3: {
								key = 44;
								break;
							}
							default: {
								key = 108;
								break;
							}
						}
						current[index] = (char) (ch ^ key);
						position += 1;
						if (limit != 0) {
							break;
						}
						current = buffer;
						index = limit;
					}
					readyToCheck = true;
					continue;
				}
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (step) {
						case 0: {
							target[slot] = value;
							messages = decoded;
							UnsignedInt32.logger = LoggingHandler.createLogger();
							break outer;
						}
						default: {
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							nextStep = 0;
							continue outer;
						}
					}
				}
				readyToCheck = false;
			}
		}
		
	}
}
