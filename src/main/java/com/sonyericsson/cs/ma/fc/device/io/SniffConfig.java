/*
 * Reads the system properties that turn channel traffic dumping on and choose its format.
 */
package com.sonyericsson.cs.ma.fc.device.io;

import java.io.File;

/**
 * The setting of the channel traffic dump: on when the system property <code>channel.sniff.file</code> names a file;
 * <code>channel.sniff.hex</code> writes the bytes in hexadecimal.
 */
public class SniffConfig {

	/**
	 * Read once at construction, unlike the hex flag, which is read on every call.
	 */
	private final String file = System.getProperty("channel.sniff.file");

	public boolean isEnabled() {
		return file != null && file.length() > 0;
	}

	public boolean isHexFormat() {
		return Boolean.getBoolean("channel.sniff.hex");
	}

	public File getSniffFile() {
		// Call only when isEnabled is true; new File(null) throws NullPointerException.
		return new File(file);
	}
}
