/*
 * Carries the AES key spec that BlockEngine.makeKey builds and that BlockEngine.run hands to
 * Cipher.init.
 */
package com.sonyericsson.cs.ma.fc.localdb.cipher;

import javax.crypto.spec.SecretKeySpec;

/**
 * A key made ready for the block engine.
 */
class CipherKey {

	final SecretKeySpec spec;

	CipherKey(final SecretKeySpec spec) {
		this.spec = spec;
	}
}
