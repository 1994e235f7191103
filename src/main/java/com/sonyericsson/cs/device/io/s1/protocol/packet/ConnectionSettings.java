/*
 * Holds a connection's mutable settings: a name and read and write buffer sizes, with both sizes
 * starting at 4096 and the name starting at a shared default that isDefaultName checks against.
 */
package com.sonyericsson.cs.device.io.s1.protocol.packet;

public class ConnectionSettings {
	private static final String defaultName = decode("");
	private String name = defaultName;
	private int readBufferSize = 4096;
	private int writeBufferSize = 4096;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getReadBufferSize() {
		return readBufferSize;
	}

	public void setReadBufferSize(int readBufferSize) {
		this.readBufferSize = readBufferSize;
	}

	public int getWriteBufferSize() {
		return writeBufferSize;
	}

	public void setWriteBufferSize(int writeBufferSize) {
		this.writeBufferSize = writeBufferSize;
	}

	/**
	 * A null name yields false rather than a NullPointerException; otherwise it compares with
	 * equals, so any string with the same contents counts as the default.
	 */
	public boolean isDefaultName() {
		boolean isDefault = false;
		if (name != null) {
			isDefault = defaultName.equals(name);
		}
		return isDefault;
	}

	// XORs every character with a key repeating every five positions.
	private static String decode(String str) {
		char[] ca = str.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 115;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 8;
				break;
			case 3:
				key = 104;
				break;
			default:
				key = 48;
				break;
			}
			// Applying the same key twice restores a character, so this transform undoes itself.
			ca[i] ^= key;
		}
		return new String(ca).intern();
	}
}
