/*
 * Server reply to an automatic login with final fields: a result code, a password as raw bytes and
 * the java.security.Key that goes with it.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

import java.security.Key;

/**
 * The server's answer to an automatic login: 1 with the ciphered password and its key.
 */
public class AutoLoginResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final int aResult;
    /**
     * The array is stored as given and returned as is, so the caller and this object share it.
     */
    private final byte[] aPassword;
    private final Key aKey;

    public AutoLoginResponse(final int result, final byte[] password, final Key key) {
        this.aResult = result;
        this.aPassword = password;
        this.aKey = key;
    }

    public int getResult() {
        return aResult;
    }

    public byte[] getPassword() {
        return aPassword;
    }

    public Key getKey() {
        return aKey;
    }
}
