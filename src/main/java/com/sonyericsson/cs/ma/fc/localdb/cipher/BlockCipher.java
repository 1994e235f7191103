/*
 * Encrypts and decrypts byte arrays in 16-byte blocks, using a BlockEngine and a key that the
 * constructor builds once. encrypt zero-pads the input to a whole number of blocks and encrypts
 * each block in turn. decrypt reverses this block by block, then cuts the result at its first zero
 * byte to drop that padding.
 */
package com.sonyericsson.cs.ma.fc.localdb.cipher;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;

import java.util.Arrays;

/**
 * General purpose 128 bit block cipher.
 */
class BlockCipher {
	private static final String INVALID_LENGTH_MESSAGE = decode("");

	private static final int BLOCK_LENGTH = 16;

	final private CipherKey key;
	private static LoggerInterface logger = LoggingHandler.createLogger();
	private final BlockEngine engine = new BlockEngine();

	BlockCipher(byte[] keyBytes) {
		// The key length is passed in bits, so a 16-byte key array gives 128.
		key = engine.makeKey(keyBytes, 8 * keyBytes.length);
	}

	byte[] encrypt(byte[] input) {
		byte[] block = new byte[BLOCK_LENGTH];
		byte[] outstr = new byte[0];
		byte[] instr = new byte[BLOCK_LENGTH];

		try {
			int image_block_count = 0;
			int len = input.length;
			int out_length;

			if (input.length % BLOCK_LENGTH == 0) {
				out_length = input.length;
			} else {
				// Rounds up to the next multiple of 16; for example, 20 input bytes give 32 output
				// bytes.
				out_length = input.length + (BLOCK_LENGTH - input.length % BLOCK_LENGTH);
			}

			outstr = new byte[out_length];
			// len holds the bytes still unread, so only the last block can copy fewer than 16
			// bytes. Empty input runs no iterations and yields an empty array.
			for (int image_block_nr = 0; image_block_count < input.length; image_block_nr++) {
				for (int x = 0; x < Math.min(len, BLOCK_LENGTH); x++) {
					instr[x] = input[image_block_count + x];
				}
				// pad the last block with zeros
				if (len < BLOCK_LENGTH) {
					for (int y = len; y < BLOCK_LENGTH; y++) {
						instr[y] = 0;
					}
				}
				engine.encryptBlock(instr, key, block);
				image_block_count += BLOCK_LENGTH;
				len = input.length - image_block_count;
				System.arraycopy(block, 0, outstr, image_block_nr * BLOCK_LENGTH, BLOCK_LENGTH);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return outstr;
	}

	byte[] decrypt(byte[] input_bytes) {
		byte[] block = new byte[BLOCK_LENGTH];
		byte[] instr = new byte[BLOCK_LENGTH];
		byte[] outstr_bytes;

		// Only whole blocks can be decrypted; any other length is logged and answered with an
		// empty array.
		if (input_bytes.length % BLOCK_LENGTH != 0) {
			logger.error(ErrorCodes.EC_B4_004, INVALID_LENGTH_MESSAGE);
			return new byte[0];
		}
		outstr_bytes = new byte[input_bytes.length];

		for (int image_block_nr = 0; image_block_nr < input_bytes.length / BLOCK_LENGTH; image_block_nr++) {
			for (int x = 0; x < BLOCK_LENGTH; x++) {
				instr[x] = input_bytes[image_block_nr * BLOCK_LENGTH + x];
			}
			engine.decryptBlock(instr, key, block);
			for (int y = 0; y < BLOCK_LENGTH; y++) {
				outstr_bytes[image_block_nr * BLOCK_LENGTH + y] = block[y];
			}
		}

		// cut off the output at the first zero byte
		byte[] trim = outstr_bytes;
		// Any zero byte in the decrypted data, not only padding, ends the result here.
		for (int tm = 0; tm < trim.length; tm++) {
			if (trim[tm] == 0) {
				return Arrays.copyOf(trim, tm);
			}
		}
		return outstr_bytes;
	}

	/**
	 * Restores a string that is stored in masked form.
	 */
	private static String decode(final String encoded) {
		// Each character is XORed with one of five masks, chosen by its position modulo 5, and the
		// result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 10;
				break;
			case 1:
				mask = 24;
				break;
			case 2:
				mask = 51;
				break;
			case 3:
				mask = 83;
				break;
			default:
				mask = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
