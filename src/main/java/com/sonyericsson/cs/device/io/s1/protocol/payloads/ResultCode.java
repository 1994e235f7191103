/*
 * Holds a one-byte result code as protocol element type 4. It names the values ok (0), error (1)
 * and busy (3). CODE_NONE (-1) marks the absence of a code, and any other int is kept unchecked.
 * Equality compares the code.
 */
package com.sonyericsson.cs.device.io.s1.protocol.payloads;

import com.sonyericsson.cs.device.io.s1.protocol.packet.ProtocolElement;

public class ResultCode extends ProtocolElement {
	public static final int CODE_OK = 0;
	public static final int CODE_ERROR = 1;
	public static final int CODE_BUSY = 3;
	public static final int CODE_NONE = -1;
	
	private int code;

	public ResultCode(int code) {
		super(4);
		this.code = code;
	}

	@Override
	public byte[] toBytes() {
		// CODE_NONE serializes to null instead of a byte. Other codes are cast to one byte: 3
		// becomes 0x03, and 256 becomes 0x00.
		if (code != CODE_NONE) {
			return new byte[] { (byte) this.code };
		} else {
			return null;
		}
	}

	@Override
	public boolean equals(Object object) {
		if (object instanceof ResultCode) {
			if (this.code == ((ResultCode) object).getCode())
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// The hash comes from the type id given to super, so it does not depend on the code that
		// equals compares.
		return getTypeId();
	}

	public int getCode() {
		return this.code;
	}
}
