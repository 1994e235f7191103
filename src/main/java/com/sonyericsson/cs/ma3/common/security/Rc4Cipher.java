package com.sonyericsson.cs.ma3.common.security;

/**
 * ARC4 alias RC4 based cipher.
 */
public class Rc4Cipher {

	/** The S-BOX of the state operation. */
	private byte[] sBox = null;

	// Index stream 'i' and swap 'j' variables
	private int streamIndex = 0;
	private int swapIndex = 0;

	/** Byte array key used by this ARC4 cipher. */
	private byte[] key = null;

	/**
	 * Set the byte array key to be used by the ARC4 cipher and initialize
	 * the state from it.
	 * 
	 * @param keyBytes Byte array with the key.
	 */
	public void setKey(byte[] keyBytes) {
		key = keyBytes;
		initState(key);
	}

	/**
	 * Encrypt a single byte by XOR with a byte from the key stream.
	 * 
	 * @param bytes The byte to encrypt.
	 * 
	 * @return CipherText byte.
	 */
	public byte processByte(byte bytes) {
		streamIndex = (streamIndex + 1) & 255;
		swapIndex = (sBox[streamIndex] + swapIndex) & 255;

		byte temp = sBox[streamIndex];
		sBox[streamIndex] = sBox[swapIndex];
		sBox[swapIndex] = temp;

		// Return CipherText byte using XOR
		return (byte) (bytes ^ sBox[(sBox[streamIndex] + sBox[swapIndex]) & 255]);
	}

	/**
	 * Encrypt a complete byte array using the selected key. Encrypts from
	 * input buffer to output byte array.
	 * 
	 * @param input Input byte array to use. 
	 * @param inOffset Offset for the input array. 
	 * @param length Length of bytes to process. 
	 * @param output Resulting CipherText byte array.
	 * @param outOffset Offset for the output array.
	 * 
	 * @throws IllegalArgumentException If length specified isn't in bounds.
	 */
	public void processBytes(byte[] input, final int inOffset, final int length, byte[] output, final int outOffset) {
		// Bounds check for the input buffer
		if (inOffset + length > input.length) {
			throw new IllegalArgumentException(strings[1]);
		}
		// Bounds check for the output buffer
		if (outOffset + length > output.length) {
			throw new IllegalArgumentException(strings[0]);
		}

		for (int loop = 0; loop < length; loop++) {
			streamIndex = (streamIndex + 1) & 255;
			swapIndex = (sBox[streamIndex] + swapIndex) & 255;

			byte temp = sBox[streamIndex];
			sBox[streamIndex] = sBox[swapIndex];
			sBox[swapIndex] = temp;

			// Return CipherText
			output[loop + outOffset] = (byte) (input[loop + inOffset] ^ sBox[(sBox[streamIndex] + sBox[swapIndex]) & 255]);
		}
	}

	/**
	 * Reset the current ARC4 engine to default initialization and reset state.
	 */
	public void reset() {
		initState(key);
	}

	/**
	 * Initialize the ARC4 state (S-BOX) from the key.
	 * 
	 * @param keyBytes Array containing the key bytes.
	 */
	private void initState(byte[] keyBytes) {

		// Remember the key for later resets
		key = keyBytes;

		streamIndex = 0;
		swapIndex = 0;

		// Allocate the S-BOX once
		if (sBox == null) {
			sBox = new byte[256];
		}

		for (int loop = 0; loop < 256; loop++) {
			sBox[loop] = (byte) loop;
		}

		{
			// Generate S-BOX based on our key
			// Generate the starting values
			int loop = 0;
			int used = 0;

			for (int delta = 0; delta < 256; delta++) {
				used = (used + ((int) keyBytes[loop] & 255) + sBox[delta]) & 255;

				byte temp = sBox[delta];
				sBox[delta] = sBox[used];
				sBox[used] = temp;

				loop = (loop + 1) % keyBytes.length;
			}
		}
	}

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode("") };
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
				mask = 22;
				break;
			case 1:
				mask = 45;
				break;
			case 2:
				mask = 73;
				break;
			case 3:
				mask = 30;
				break;
			default:
				mask = 53;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

}
