package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.exception.ExceptionFormatter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Simple content obfuscator based on a message digest keystream.
 * <p>
 * The digest of a default key forms the basis of a keystream that is
 * combined with the content using a XOR operation. After every 200 bytes
 * a new digest of the current key is computed and used as the next key.
 * </p>
 * <p>
 * The &apos;weakness&apos; is that the process is relying purely on XOR
 * for hardening the obfuscated content (non-randomized coding).
 * </p>
 */
public class DigestKeyedCipher implements SecurityCipher {

	/* Digest used in the cipher */
	private MessageDigest digest;

	/* Default key pad computed by the digest */
	private byte[] digestKey;

	/**
	 * Construct a cipher with a default key pad.
	 */
	public DigestKeyedCipher() {

		try {
			// Construct default digester
			digest = MessageDigest.getInstance(strings[3]);

			// Create default key as bytes
			digestKey = computeDigest(strings[2].getBytes(strings[1]));

		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(ExceptionFormatter.format(e));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Compute a digest of the byte array.
	 * 
	 * @param bytes Input byte array used as input for digest.
	 * 
	 * @return Hash byte array, i.e. the digest.
	 */
	public synchronized byte[] computeDigest(byte[] bytes) {

		// Reset digester
		digest.reset();

		// Compute hashed byte array
		return digest.digest(bytes);
	}

	/**
	 * Encrypt from and to a String.
	 * 
	 * @param data String with plaintext.
	 * 
	 * @return String representing encrypted data to a local String.
	 */
	public String encryptToString(String data) {
		try {
			return data == null ? null : new String(xorKeystream(data.getBytes(strings[1])), strings[0]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Decrypt from String.
	 * 
	 * @param data String with cipherText.
	 * 
	 * @return String representing decrypted data to a local String.
	 */
	public String decryptFromString(String data) {
		try {
			return data == null ? null : new String(xorKeystream(data.getBytes(strings[0])), strings[1]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Encrypt from String and to a byte array.
	 * 
	 * @param data String with plaintext.
	 * 
	 * @return byte array containing encrypted data.
	 */
	@Override
	public String encrypt(String text) {
		return encryptToString(text);
	}

	@Override
	public String decrypt(String text) {
		return decryptFromString(text);
	}

	public byte[] encryptToBytes(String data) {

		try {
			return xorKeystream(data.getBytes(strings[1]));

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Decrypt from byte array and to a String.
	 * 
	 * @param data Byte array containing cipherText data.
	 * 
	 * @return String representing decrypted data.
	 */
	public String decryptToString(byte[] data) {
		try {
			return new String(xorKeystream(data), strings[1]);

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(ExceptionFormatter.format(e));
		}
	}

	/**
	 * Obfuscate long&apos;s bytes into a new long number.
	 * 
	 * @param plain Plaintext long number.
	 * 
	 * @return Obfuscated long number.
	 */
	public long obfuscateLong(long plain) {
		return transformLong(plain);
	}

	/**
	 * De-obfuscate long&apos;s bytes into a new long number.
	 * 
	 * @param cipherText Obfuscated long number.
	 * 
	 * @return De-Obfuscated plaintext long number.
	 */
	public long deobfuscateLong(long cipherText) {
		return transformLong(cipherText);
	}

	/**
	 * Transforms long&apos;s bytes into a new long number.
	 * 
	 * @param original Long byte value.
	 * 
	 * @return Transformed long number.
	 */
	private long transformLong(long original) {
		return ByteUtils.bytesToLong(xorKeystream(ByteUtils.longToBytes(original, 8, false)), false);
	}

	/**
	 * XOR data in and to output byte array ranging with chained digest
	 * keystream, encryption or decryption is a matter of taste.
	 * 
	 * @param input Input byte array to process/transform.
	 * 
	 * @return Result byte array. 
	 */
	private byte[] xorKeystream(byte[] input) {

		// The resulting buffer holding the obfuscated bytes too
		final byte out[] = new byte[input.length];

		// Current digest key to use
		byte key[] = digestKey;

		for (int loop = 0; loop < input.length; loop++) {
			// Chain the text with current digest key using XOR
			out[loop] = (byte) (input[loop] ^ key[loop % 20]);

			// Compute a new digest after every 200 bytes
			if (loop % 200 == 199) {
				key = computeDigest(key);
			}
		}
		return out;
	}

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	/**
	 * Reverses the XOR masking of a constant string.
	 * 
	 * @param encoded The masked string.
	 * 
	 * @return The plain string.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 63;
				break;
			case 1:
				mask = 71;
				break;
			case 2:
				mask = 40;
				break;
			case 3:
				mask = 86;
				break;
			default:
				mask = 69;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
