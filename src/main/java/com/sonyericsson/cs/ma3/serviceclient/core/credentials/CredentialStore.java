/*
 * Contract for persisting a credential id, with failures reported as CredentialStoreException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.credentials;

/**
 * Stores the client's credential.
 */
public interface CredentialStore {

    void store(String id) throws CredentialStoreException;
}
