/*
 * Holds a value in the unsigned 32-bit range together with a byte payload as protocol element type
 * 13. It serializes them as the value in 4 bytes, the payload length in 4 bytes, then the payload
 * bytes. The constructor rejects an out-of-range value by logging a warning and throwing
 * ProtocolException. The static initializer fills the message texts and the logger that this
 * rejection path reads. Equality needs both the value and the payload contents to match.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.s1.protocol.packet.FrameCounter;
import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.generic.array.ArrayUtils;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.util.Arrays;

public class AddressedBlob extends ProtocolElement {
	private long value;
	private byte[] payload;
	private static LoggerInterface logger;
	private static final String[] messages;

	public AddressedBlob(long value, byte[] payload) throws ProtocolException {
		super(13);
		// 4294967295 is 2^32 - 1, the largest value four unsigned bytes can hold; for example -1
		// and 4294967296 are both rejected.
		if (value < 0L || value > 4294967295L) {
			// The same text becomes the exception message and, prefixed with messages[1], the
			// logged warning.
			String temp = new StringBuilder(messages[0]).append(value).toString();
			logger.warn(ErrorCodes.EC_F6_013, new StringBuilder(messages[1]).append(temp).toString());
			throw new ProtocolException(temp);
		} else {
			this.value = value;
			// The payload is kept as given; it must not be null, because toBytes and
			// getPayloadLength read its length.
			this.payload = payload;
		}
	}

	@Override
	public byte[] toBytes() {
		int temp = BinaryPayload.counter;
		// For example, value 16 with a 3-byte payload gives 4 + 4 + 3 = 11 bytes, and the length
		// field holds 3.
		byte [] result = ArrayUtils.concatenateByteArrays(ArrayUtils.concatenateByteArrays(ByteUtils.longToBytes(this.value, 4, false), ByteUtils.longToBytes(this.payload.length, 4, false)), this.payload);
		if (FrameCounter.counter != 0)
			BinaryPayload.counter = temp + 1;
		return result;
	}

	public long getValue() {
		return this.value;
	}

	public int getPayloadLength() {
		return this.payload.length;
	}

	public byte[] getData() {
		return this.payload;
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof AddressedBlob) {
			if (((AddressedBlob) object).getValue() == this.value && Arrays.equals(((AddressedBlob) object).getData(), payload))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return 13;
	}
	
	// Decodes the obfuscated message strings.
	static {
		// Two passes run here: the first pass (step -1) stores its text in slot 0 and queues slot
		// 1 with step 0; the step-0 pass stores slot 1, publishes the array as messages, creates
		// the logger and leaves the loop.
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
						// The key cycles with the character position modulo 5, so positions 0 and
						// 5 use the same key.
						switch (position % 5) {
							case 0: {
								key = 16;
								break;
							}
							case 1: {
								key = 5;
								break;
							}
							case 2: {
								key = 17;
								break;
							}
							case 3: {
								key = 41;
								break;
							}
							default: {
								key = 97;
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
				// Once position reaches limit, the buffer is complete; it is interned, and step
				// decides which slot receives it.
				if (limit <= position) {
					String value = new String(buffer).intern();
					switch (step) {
						case 0: {
							target[slot] = value;
							messages = decoded;
							AddressedBlob.logger = LoggingHandler.createLogger();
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
