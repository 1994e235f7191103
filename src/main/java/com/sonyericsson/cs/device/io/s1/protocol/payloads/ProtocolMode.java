/*
 * Holds a protocol mode, single (1) or dual (2), as protocol element type 9, serialized as one
 * byte. The constructor accepts those two values. Any other value logs a warning with code
 * EC_F6_00F and throws ProtocolException. The static initializer fills the three message texts and
 * the logger used on that path. Equality compares the mode.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

public class ProtocolMode extends ProtocolElement {
	
	private static LoggerInterface logger;
	public static final int MODE_SINGLE = 1;
	public static final int MODE_DUAL = 2;
	private int mode;
	private static final String[] messages;

	public ProtocolMode(int mode) throws ProtocolException {
		super(9);
		// MODE_SINGLE falls through into MODE_DUAL, so both share one branch; an unlisted value
		// such as 0 or 3 reaches default.
		switch (mode) {
		case MODE_SINGLE:
		case MODE_DUAL:
			this.mode = mode;
			if (BinaryPayload.counter == 0)
				return;
		default:
			// The exception text is messages[1], the mode and messages[0]; the logged line puts
			// messages[2] in front of it.
			String temp = new StringBuilder(messages[1]).append(mode).append(messages[0]).toString();
			logger.warn(ErrorCodes.EC_F6_00F, new StringBuilder(messages[2]).append(temp).toString());
			throw new ProtocolException(temp);
		}
	}

	@Override
	public byte[] toBytes() {
		// Mode 1 or 2 fits in a single byte unchanged.
		return new byte[] { (byte) this.mode };
	}

	public int getMode() {
		return this.mode;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ProtocolMode) {
			if (this.mode == ((ProtocolMode) object).getMode())
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 9;
	}
	
	// Decodes the obfuscated message strings.
	static {
		// Three passes fill slots 0, 1 and 2 in that order; the step-1 pass publishes messages and
		// creates the logger before leaving.
		String[] decoded = new String[3];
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
						// The key cycles with the position modulo 5, so every fifth character
						// reuses a key.
						switch (position % 5) {
							case 0: {
								key = 32;
								break;
							}
							case 1: {
								key = 20;
								break;
							}
							case 2: {
								key = 18;
								break;
							}
							case 3: {
								key = 127;
								break;
							}
							default: {
								key = 52;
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
							target = decoded;
							slot = 2;
							encoded = "";
							nextStep = 1;
							continue outer;
						}
						case 1: {
							target[slot] = value;
							messages = decoded;
							ProtocolMode.logger = LoggingHandler.createLogger();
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
