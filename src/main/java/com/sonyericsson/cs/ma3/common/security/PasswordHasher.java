/*
 * Hashes passwords: a text password gets a plain digest, and a byte password gets a keyed MAC that
 * may throw.
 */
package com.sonyericsson.cs.ma3.common.security;

/**
 * Hashes passwords.
 */
public final class PasswordHasher {

    private PasswordHasher() {
    }

    public static byte[] hash(final String password) {
        return CryptoUtils.digestString(password);
    }

    /**
     * @return the keyed hash (MAC) of the password
     */
    public static byte[] hash(final byte[] password) throws Exception {
        return CryptoUtils.computeMac(password);
    }
}
