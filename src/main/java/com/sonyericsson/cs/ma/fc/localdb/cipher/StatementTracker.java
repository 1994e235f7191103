/*
 * Encrypts a where clause with the stored key through BlockCipher and returns the resulting bytes
 * as lowercase hexadecimal.
 */
package com.sonyericsson.cs.ma.fc.localdb.cipher;

/**
 * Turns the where clauses that the debugging connection shows into their enciphered form, with the database key.
 */
public class StatementTracker {

	private final byte[] key;

	public StatementTracker(final byte[] key) {
		this.key = key;
	}

	/**
	 * @return the clause enciphered with the key, in hexadecimal.
	 */
	public String transform(final String whereClause) {
		final StringBuilder hex = new StringBuilder();
		for (byte b : new BlockCipher(key).encrypt(whereClause.getBytes())) {
			// Masking with 0xff stops negative bytes from sign-extending, so -1 prints as "ff" and
			// every byte gives two digits.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
