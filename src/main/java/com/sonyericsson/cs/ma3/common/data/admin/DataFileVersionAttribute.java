/*
 * Pairs a file with one of its versions as a configuration attribute. Its identity is the version
 * id when a version is set and the file id otherwise, and equals and hashCode follow the same rule
 * so the two stay consistent. toString prints the file name, a separator built when the class
 * loads, the version name and a closing parenthesis.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

public class DataFileVersionAttribute implements DataConfigurationAttribute, Serializable {

	private static final long serialVersionUID = 1L;

	private DataFileVersion aFileVersion;
	private DataFile aFile;

	public DataFileVersionAttribute(final DataFileVersion aFileVersion, final DataFile aFile) {
		this.aFileVersion = aFileVersion;
		this.aFile = aFile;
	}

	public DataFileVersion getFileVersion() {
		return this.aFileVersion;
	}

	public void setFileVersion(final DataFileVersion aFileVersion) {
		this.aFileVersion = aFileVersion;
	}

	public DataFile getFile() {
		return this.aFile;
	}

	public void setFile(final DataFile aFile) {
		this.aFile = aFile;
	}

	@Override
	public String toString() {
		return "" .concat(String.valueOf(aFile.aFileName)).concat(separator).concat(String.valueOf(aFileVersion.aVersionName)).concat(")");
	}

	@Override
	public int hashCode() {
		if (this.aFileVersion == null) {
			// The id is reduced modulo Integer.MAX_VALUE before the cast, so an id of 2147483648
			// hashes to 1 instead of wrapping to a negative int.
			return (int) (this.aFile.aId % Integer.MAX_VALUE);
		}
		return (int) (this.aFileVersion.aId % Integer.MAX_VALUE);
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof DataFileVersionAttribute)) {
			return false;
		}
		final DataFileVersionAttribute dfva = (DataFileVersionAttribute) obj;
		// An attribute with a version never equals one without a version, even when their file ids
		// match.
		if ((this.aFileVersion == null) != (dfva.aFileVersion == null)) {
			return false;
		}
		if (this.aFileVersion != null) {
			return this.aFileVersion.aId == dfva.aFileVersion.aId;
		}
		return this.aFile.aId == dfva.aFile.aId;
	}

	@Override
	public String toDatabaseString() {
		return null;
	}

	private static final String separator;
	static {
		final char[] charArray = "".toCharArray();
		int i = 0;
		int deobfuscateLen;
		char[] chars;
		for (chars = charArray, deobfuscateLen = charArray.length; deobfuscateLen > i; ++i, chars = charArray, deobfuscateLen = deobfuscateLen) {
			final char[] array = charArray;
			final int n = i;
			array[n] ^= (char) ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 30 : 107) : 100) : 10) : 66);
		}
		separator = new String(chars).intern();
	}
}
