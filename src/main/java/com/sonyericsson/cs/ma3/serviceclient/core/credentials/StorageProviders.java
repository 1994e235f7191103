/*
 * Factory for the default StorageProvider; each getDefault call returns a new
 * CredentialFileStorage.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.credentials;

import com.sonyericsson.cs.credentials.CredentialFileStorage;

/**
 * The storage providers of the platform.
 */
public final class StorageProviders {

    private StorageProviders() {
    }

    public static StorageProvider getDefault() {
        return new CredentialFileStorage();
    }
}
