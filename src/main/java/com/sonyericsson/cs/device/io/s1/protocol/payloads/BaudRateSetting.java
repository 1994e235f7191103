/*
 * Wraps a serial baud rate as protocol element type 2. It serializes the rate as one byte holding
 * the rate's table index, not the rate itself. The static initializer fills three message texts
 * and the logger, then builds baudRateIndex, which maps eight rates from 9600 to 921600 onto
 * indices 0 to 7. The constructor needs that table for its lookup. Equality compares the rate
 * given to the constructor, not the index.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.Hashtable;

public class BaudRateSetting extends ProtocolElement {
	private static LoggerInterface logger;
	private int baudRate;
	/**
	 * Index taken from baudRateIndex; for example 115200 stores 4, and this byte is what toBytes
	 * sends.
	 */
	private int index;
	private static final Hashtable<Integer, Integer> baudRateIndex;
	private static final String[] messages;

	// Decodes the obfuscated message strings.
	static {
		// Three passes fill the slots in order: step -1 fills slot 0, step 0 fills slot 1, and
		// step 1 fills slot 2. The step-1 pass then publishes messages, creates the logger and
		// builds the rate table.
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
						switch (position % 5) {
							case 0: {
								key = 69;
								break;
							}
							case 1: {
								key = 118;
								break;
							}
							case 2: {
								key = 18;
								break;
							}
							case 3: {
								key = 27;
								break;
							}
							default: {
								key = 31;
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
							BaudRateSetting.logger = LoggingHandler.createLogger();
							// Indices follow ascending rate order, so 9600 maps to 0 and 921600
							// maps to 7.
							baudRateIndex = new Hashtable<Integer, Integer>();
							baudRateIndex.put(9600, 0);
							baudRateIndex.put(19200, 1);
							baudRateIndex.put(38400, 2);
							baudRateIndex.put(57600, 3);
							baudRateIndex.put(115200, 4);
							baudRateIndex.put(230400, 5);
							baudRateIndex.put(460800, 6);
							baudRateIndex.put(921600, 7);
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

	public BaudRateSetting(int baudRate) {
		super(2);
		this.baudRate = baudRate;
		this.index = lookupIndex(baudRate);
	}

	@Override
	public byte[] toBytes() {
		// The cast keeps the low 8 bits, and indices 0 to 7 always fit.
		return new byte[] { (byte) this.index };
	}

	public int getBaudRate() {
		return this.baudRate;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof BaudRateSetting) {
			if (this.baudRate == ((BaudRateSetting) object).getBaudRate())
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 2;
	}

	/**
	 * Maps a rate to its wire index. A rate not in the table, such as 14400, is logged with code
	 * EC_F6_007. The log message is messages[0] followed by messages[2], the rate and messages[1].
	 */
	private static int lookupIndex(int baudRate) {
		int result = 0;
		Integer index = baudRateIndex.get(baudRate);
		if (index == null) {
			String temp = new StringBuilder(messages[2]).append(baudRate).append(messages[1]).toString();
			logger.error(ErrorCodes.EC_F6_007, new StringBuilder(messages[0]).append(temp).toString());
			if (BinaryPayload.counter == 0)
				return result;
		}
		result = index;
		return result;
	}
}
