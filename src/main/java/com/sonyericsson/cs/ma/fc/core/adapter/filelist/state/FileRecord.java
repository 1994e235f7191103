/*
 * Holds a file's name, size and modification time, and writes or reads the name and size as
 * indexed entries in a Properties object. load takes the modification time from its caller,
 * because saveTo writes none. Equality and hashing cover all three fields.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import java.util.Properties;

public class FileRecord {

	static int counter;

	private final long lastModified;
	private final String name;
	private final long size;

	FileRecord(String name, long size, long lastModified) {
		this.name = name;
		this.size = size;
		this.lastModified = lastModified;
	}

	public String getName() {
		return this.name;
	}

	public long getSize() {
		return this.size;
	}

	long getLastModified() {
		return this.lastModified;
	}

	void saveTo(int index, Properties data) {
		String sizeStr = String.valueOf(this.size);
		// Each key is a fixed prefix with the index appended, so entries at different indexes
		// never share a key.
		data.setProperty(strings[1] + index, this.name);
		data.setProperty(strings[2] + index, sizeStr);
	}

	static FileRecord load(int index, Properties data,
			long lastModified) throws IllegalArgumentException {
		String fileName = data.getProperty(strings[1] + index);
		// A missing name means there is no record at this index, and it yields null instead of an
		// exception.
		if (fileName == null) {
			return null;
		}
		String sizeStr = data.getProperty(strings[2] + index);
		try {
			// A missing or non-numeric size makes parseLong throw NumberFormatException. That
			// exception is rethrown as IllegalArgumentException with the cause kept.
			long size = Long.parseLong(sizeStr);
			return new FileRecord(fileName, size, lastModified);
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException(strings[0], e);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FileRecord) {
			FileRecord other = (FileRecord) obj;
			return this.name.equals(other.getName())
					&& this.size == other.getSize()
					&& this.lastModified == other.getLastModified();
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the text form, which contains the name, size and modification time, so records
		// that are equal under equals get equal hashes.
		return toString().hashCode();
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(this.name)).append(strings[3]).append(this.size)
				.append(strings[4]).append(this.lastModified).toString();
	}

	private static final String[] strings;

	// decodes the XOR-obfuscated string table
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] decoded = new String[5];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int m = 0; m < chars.length; m++) {
				int key;
				switch (m % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 57;
					break;
				case 2:
					key = 84;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 10;
					break;
				}
				chars[m] = (char) (chars[m] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

}
