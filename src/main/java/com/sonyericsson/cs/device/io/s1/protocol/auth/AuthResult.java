/*
 * Holds the state key and remaining data split from one authentication reply by
 * AuthenticationCommands. Code in the package reads them only through the static keyOf and
 * payloadOf helpers, which call the private getters.
 */
package com.sonyericsson.cs.device.io.s1.protocol.auth;

class AuthResult {
    byte[] key;
    byte[] payload;

    private byte[] getPayload() {
        return this.payload;
    }

    static byte[] keyOf(final AuthResult authResult) {
        return authResult.getKey();
    }

    static byte[] payloadOf(final AuthResult authResult) {
        return authResult.getPayload();
    }

    protected AuthResult(final byte[] key, final byte[] payload) {
        this.key = key;
        this.payload = payload;
    }

    private byte[] getKey() {
        return this.key;
    }
}
