package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

/**
 * Simple obfuscator based on the XOR cipher without hardening mechanism;
 * don&apos;t use for anything requiring more than a bit obscurity!?
 * <p>
 * Using the XOR cipher with a key byte array for both encryption
 * and decryption and compute a new digest key after each block size worth
 * of bytes.
 * </p>
 */
public class SeededXorCipher {

	private static final Hashtable<Integer, String> keyTable;

	/**
	 * Variants selecting a key from the key table.
	 */
	public static final int VARIANT_0 = 0, VARIANT_1 = 1,

	VARIANT_2 = 2,

	VARIANT_3 = 3;

	/* Key used for obfuscation */
	private byte[] key;

	/** The encryption and decryption key blocks and counters. */

	private byte[] encryptKeyBlock;
	private int encryptBlockCount;
	private int encryptOffset;

	private byte[] decryptKeyBlock;
	private int decryptBlockCount;
	private int decryptOffset;

	private byte digestCounter = 0;

	static {
		keyTable = new Hashtable<Integer, String>();

		Integer k = new Integer(0);
		String v = fromXorChars(toXorChars(""));
		keyTable.put(k, v);

		k = new Integer(1);
		v = fromXorChars(toXorChars(""));
		keyTable.put(k, v);

		k = new Integer(3);
		v = fromXorChars(toXorChars(""));
		keyTable.put(k, v);
	}

	/**
	 * Default constructor.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	public SeededXorCipher() throws Exception {
		this(0, null);
	}

	/**
	 * Construct a seeded XOR cipher using the string as seed.
	 * 
	 * @param seed The seed string to construct a key from.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	public SeededXorCipher(String seed) throws Exception {
		digestCounter = 0;

		key = ByteUtils.stringToBytes(seed, -1, StandardCharset.ISO_8859_1_CHARSET, false);
	}

	/**
	 * Construct a seeded XOR cipher using the variant mode.
	 * 
	 * @param variant The XOR variant mode, see VARIANT_* constants for details.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	public SeededXorCipher(int variant) throws Exception {
		this(variant, null);
	}

	/**
	 * Construct a seeded XOR cipher using the variant mode.
	 * 
	 * @param variant The XOR variant mode, see VARIANT_* constants for details.
	 * @param seed The first eight bytes of the key.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	public SeededXorCipher(int variant, byte[] seed) throws Exception {
		digestCounter = 0;
		String value = keyTable.get(new Integer(variant));

		if ((seed != null) && (seed.length == 8)) {
			// Use seed to replace the first eight bytes of the key
			byte keyBytes[] = ByteUtils.stringToBytes(value.substring(8), -1, StandardCharset.ISO_8859_1_CHARSET, false);
			key = new byte[20];

			for (int loop = 0; loop < 20; loop++) {
				if (loop < 8) {
					key[loop] = seed[loop];
				} else {
					key[loop] = keyBytes[loop - 8];
				}
			}

		} else {
			// Not using the seed
			key = ByteUtils.stringToBytes(value, -1, StandardCharset.ISO_8859_1_CHARSET, false);
		}
	}

	/**
	 * Keyed encrypt array of bytes (XOR &apos;cryption).
	 * 
	 * @param input The source array of bytes to &apos;crypt.
	 * @param length The number of bytes to &apos;crypt.
	 * @param reset Clears the digest and sequential bytes from preceding computations.
	 * 
	 * @return Result byte array with the resulting bytes.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	public byte[] encrypt(byte[] input, int length, boolean reset) throws Exception {
		if (reset || encryptKeyBlock == null) {
			digestCounter = 0;
			encryptOffset = 0;
			encryptKeyBlock = nextKeyBlock(key);
		}

		// Buffer holding the obfuscated bytes too
		byte b[] = new byte[length];

		for (int loop = 0; loop < length; loop++) {
			b[loop] = encryptByte(input[loop]);
		}

		return b;
	}

	/**
	 * Keyed encrypt byte.
	 * 
	 * @param input The byte to &apos;crypt.
	 * 
	 * @return The &apos;crypted byte result.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	private byte encryptByte(byte input) throws Exception {

		// The key we use for bytes is a combination of the original
		// key, the counter and the offset in bytes.
		byte b = (byte) (input ^ encryptKeyBlock[encryptOffset]);

		encryptOffset++;

		if (encryptOffset == 20) {
			encryptOffset = 0;

			encryptBlockCount++;

			// Compute new key block based on previous block
			encryptKeyBlock = nextKeyBlock(encryptKeyBlock);
		}

		return b;
	}

	/**
	 * XOR decrypt byte array.
	 * 
	 * @param input The source array of bytes to &apos;crypt.
	 * @param length The number of bytes to &apos;crypt.
	 * @param reset Clears the digest and sequential bytes from preceding computations.
	 * 
	 * @return Result byte array with the resulting bytes.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	public byte[] decrypt(byte[] input, int length, boolean reset) throws Exception {
		if (reset || decryptKeyBlock == null) {
			digestCounter = 0;
			decryptOffset = 0;
			decryptKeyBlock = nextKeyBlock(key);
		}

		// Resulting buffer holding
		// the de-obfuscated bytes too
		byte b[] = new byte[length];

		for (int loop = 0; loop < length; loop++) {
			b[loop] = decryptByte(input[loop]);
		}

		return b;
	}

	/**
	 * Decrypt byte.
	 * 
	 * @param input The byte to &apos;crypt.
	 * 
	 * @return The &apos;crypted byte result.
	 * 
	 * @throws Exception Whenever something bad happens.
	 */
	private byte decryptByte(byte input) throws Exception {

		// The key we use for bytes is a combination
		// of the original key, the counter and the offset in bytes.
		byte b = (byte) (input ^ decryptKeyBlock[decryptOffset]);

		decryptOffset++;

		if (decryptOffset == 20) {
			decryptOffset = 0;

			decryptBlockCount++;

			// Compute new key block based on previous block
			decryptKeyBlock = nextKeyBlock(decryptKeyBlock);
		}

		return b;
	}

	/**
	 * Computes the next block of the key: the digest counter is added to
	 * the last byte of the given key, which is then hashed.
	 * <p>
	 * The key block size is the same as the digest size.
	 * </p>
	 * 
	 * @param key The key for the current block.
	 * 
	 * @return The next key block.
	 */
	public byte[] nextKeyBlock(byte[] key) throws NoSuchAlgorithmException {

		byte[] keyBlock = new byte[20];

		MessageDigest digest = MessageDigest.getInstance(strings[0]);

		key[key.length - 1] += digestCounter;

		keyBlock = digest.digest(key);

		digestCounter++;

		return keyBlock;
	}

	/**
	 * Converts binary data to to ASCII hex.
	 * 
	 * @param buffer Input buffer containing the binary data.
	 * 
	 * @return String with same information in ASCII hexadecimal representation.
	 */
	public static String toHex(byte buffer[]) {

		StringBuffer buf = new StringBuffer();

		for (long index = 0; index < buffer.length; index++) {
			long b = (buffer[(int) index] & 0xff);
			String str = Long.toHexString(b) + strings[1];

			if (b < 16) {
				str = "" + str;
			}
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	 * First step of revealing a masked constant string: a single
	 * character string has its character XOR-ed with a fixed value.
	 * 
	 * @param inputStr The masked string.
	 * 
	 * @return Character array made from the input string.
	 */
	private static char[] toXorChars(String inputStr) {
		char c[] = inputStr.toCharArray();
		if (c.length < 2 && c.length != 0) {
			c[0] ^= 0x38;
		}
		return c;
	}

	/**
	 * Use the XOR reversal to create a &apos;new&apos; String from the
	 * masked characters.
	 * 
	 * @param encryptedString Binary data with hidden information.
	 * 
	 * @return New String from the binary data.
	 */
	private static String fromXorChars(char encryptedString[]) {
		for (int i = 0; i < encryptedString.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 62;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 116;
				break;
			case 3:
				mask = 59;
				break;
			default:
				mask = 56;
				break;
			}
			encryptedString[i] = (char) (encryptedString[i] ^ mask);
		}

		return new String(encryptedString).intern();
	}

	private static final String[] strings;

	static {
		strings = new String[] { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };
	}

}
