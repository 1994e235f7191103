/*
 * Wraps the JDK AES cipher to encrypt or decrypt exactly one 16-byte block with a key built by
 * makeKey. Each call creates and initializes a fresh Cipher, so no cipher state is shared between
 * calls.
 */
package com.sonyericsson.cs.ma.fc.localdb.cipher;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A 128-bit block cipher engine (AES), one 16-byte block at a time.
 */
class BlockEngine {

	CipherKey makeKey(final byte[] key, final int bits) {
		// Arrays.copyOf cuts the key down or zero-pads it to bits / 8 bytes; for example, 128 bits
		// gives a 16-byte key.
		return new CipherKey(new SecretKeySpec(Arrays.copyOf(key, bits / 8), "AES"));
	}

	void encryptBlock(final byte[] in, final CipherKey key, final byte[] out) throws GeneralSecurityException {
		run(Cipher.ENCRYPT_MODE, in, key, out);
	}

	void decryptBlock(final byte[] in, final CipherKey key, final byte[] out) {
		try {
			run(Cipher.DECRYPT_MODE, in, key, out);
		} catch (GeneralSecurityException e) {
			// Decryption failures become unchecked, while encryptBlock passes them on to its
			// caller.
			throw new IllegalStateException(e);
		}
	}

	private static void run(final int mode, final byte[] in, final CipherKey key, final byte[] out)
		throws GeneralSecurityException {
		final Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(mode, key.spec);
		// Only the first 16 bytes of in are processed and written from out[0]. With NoPadding,
		// both arrays must hold at least 16 bytes.
		cipher.doFinal(in, 0, 16, out, 0);
	}
}
