/*
 * The contract of the cloud connection: get credentials, log in, connect with an optional forced
 * retry, query the state and generate keys.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.ma3.protocol.errors.CloudProtocolException;

import java.security.NoSuchAlgorithmException;

/**
 * The connection to the cloud service.
 */
public interface ServiceConnection {

    Credentials getCredentials(String subscriptionId) throws CredentialsException;

    void login(String subscriptionId, String password) throws ServiceClientException;

    void setForced(boolean forced);

    void connect() throws ServiceClientException;

    boolean isConnected();

    /**
     * Declared to throw key and protocol failures, which implementations may or may not raise.
     */
    void generateKeys() throws NoSuchAlgorithmException, CloudProtocolException;
}
