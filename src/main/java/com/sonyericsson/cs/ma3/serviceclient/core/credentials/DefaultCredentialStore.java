/*
 * Writes the credential id to a StorageProvider, always under the one fixed key, and turns storage
 * failures into the store's own exception type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.credentials;

import java.io.IOException;

/**
 * Stores the credential in a storage provider.
 */
public class DefaultCredentialStore implements CredentialStore {

    /** The storage key of the credential. */
    static final String KEY = "credential";

    private final StorageProvider provider;

    public DefaultCredentialStore(final StorageProvider provider) {
        this.provider = provider;
    }

    public void store(final String id) throws CredentialStoreException {
        try {
            provider.write(KEY, id);
        } catch (final IOException e) {
            // Callers only ever deal with CredentialStoreException; the original IOException and
            // its message stay available as the cause.
            throw new CredentialStoreException(e.getMessage(), e);
        }
    }
}
