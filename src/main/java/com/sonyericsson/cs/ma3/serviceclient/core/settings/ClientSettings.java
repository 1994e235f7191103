/*
 * A singleton holding the credential, the registration lock flag and the session token. Each is
 * read and written under the instance lock, so threads see each other's updates.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.settings;

/**
 * The client's settings: its credential, whether registration is locked and the token of its session.
 */
public final class ClientSettings {

    private static final ClientSettings INSTANCE = new ClientSettings();

    private String credential;
    /**
     * False until setLocked is first called.
     */
    private boolean locked;
    /**
     * The array is stored and returned as the same reference, so a caller that changes its bytes
     * changes the stored token too.
     */
    private byte[] authenticationToken;

    private ClientSettings() {
    }

    public static ClientSettings getInstance() {
        return INSTANCE;
    }

    public synchronized String getCredential() {
        return credential;
    }

    public synchronized void setCredential(final String credential) {
        this.credential = credential;
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    public synchronized void setLocked(final boolean locked) {
        this.locked = locked;
    }

    public synchronized byte[] getAuthenticationToken() {
        return authenticationToken;
    }

    public synchronized void setAuthenticationToken(final byte[] token) {
        this.authenticationToken = token;
    }
}
