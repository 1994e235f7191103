/*
 * Decrypts a password with the key supplied alongside it, using a fresh cipher per call.
 */
package com.sonyericsson.cs.ma3.common.security;

/**
 * Decrypts a password that the server sent with its key.
 */
public final class PasswordCipher {

    private PasswordCipher() {
    }

    public static byte[] decrypt(final byte[] data, final byte[] key) {
        final Rc4Cipher cipher = new Rc4Cipher();
        cipher.setKey(key);
        // The output has the input's length and is written from offset 0; an empty input gives an
        // empty array.
        final byte[] plain = new byte[data.length];
        cipher.processBytes(data, 0, data.length, plain, 0);
        return plain;
    }
}
