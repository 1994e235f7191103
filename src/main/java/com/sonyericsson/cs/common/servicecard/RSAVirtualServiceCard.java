/*
 * Holds an authentication password and a client id as byte arrays, plus a KeyStore, all set and
 * read through plain accessors. The KeyStore is transient, so serialization drops it and it reads
 * as null after deserialization until setKeyStore is called again.
 */
package com.sonyericsson.cs.common.servicecard;

import com.sonyericsson.cs.generic.annotation.Keep;

import java.io.Serializable;
import java.security.KeyStore;

@Keep
public class RSAVirtualServiceCard implements Serializable {
    public static boolean enabled;
    private static final long serialVersionUID = 1;
    private byte[] aAuthPassword;
    private byte[] aCID;
    private transient KeyStore keyStore;

    /**
     * Returns the stored array itself, so a caller that changes its bytes changes this object's
     * state.
     */
    public byte[] getAuthPassword() {
        return this.aAuthPassword;
    }

    public byte[] getClientId() {
        return this.aCID;
    }

    public KeyStore getKeyStore() {
        return this.keyStore;
    }

    public void setAuthPassword(byte[] authPassword) {
        this.aAuthPassword = authPassword;
    }

    public void setClientId(byte[] clientId) {
        this.aCID = clientId;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }
}
