/*
 * Turns a password into hex text by hashing it with PasswordHasher and hex-encoding the digest
 * bytes.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.generic.bytes.ByteUtils;

/**
 * Encodes a password for the registration record.
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    /**
     * @return the hash of the password in hex, null for no password
     */
    public static String encode(final String password) {
        return password == null ? null : ByteUtils.encodeHex(PasswordHasher.hash(password));
    }
}
