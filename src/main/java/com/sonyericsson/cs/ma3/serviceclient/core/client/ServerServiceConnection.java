/*
 * Talks to the server through ServerConnection for credentials, login and reachability, and keeps
 * three pieces of state: whether a ping succeeded, whether the next connect must ping anyway, and
 * the token. getCredentials is the only network path behind login, and both overwrite the token
 * with the answer's key, as generateKeys does with random bytes, so the token reflects whichever
 * ran last.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.client;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.ma3.common.communication.common.PingRequest;
import com.sonyericsson.cs.ma3.common.communication.common.PingResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.AutoLoginResponse;
import com.sonyericsson.cs.ma3.common.security.CryptoUtils;
import com.sonyericsson.cs.ma3.common.security.PasswordCipher;
import com.sonyericsson.cs.ma3.serviceclient.core.request.account.AutoLoginRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.transport.ServerConnection;

/**
 * The cloud connection over the program's server connection ({@link ServerConnection}): a subscription's credentials
 * are the password that the server keeps for its mail address, as the automatic login gets it; a login holds when
 * that password is the one given; the connection is up once the server answers a ping. The key of the server's last
 * login answer, or the keys that the connection generates, are the session's token.
 */
public class ServerServiceConnection implements ServiceConnection {

    private boolean forced;

    private boolean connected;

    private byte[] token;

    public Credentials getCredentials(final String subscriptionId) throws CredentialsException {
        final AutoLoginRequest request = new AutoLoginRequest(subscriptionId);
        final ServerResponse response;
        try {
            response = ServerConnection.post(request);
        } catch (final com.sonyericsson.cs.ma3.client.error.CommunicationException e) {
            throw new CredentialsException(e.getMessage());
        }
        // Either an error from the request's check or a result other than 1 fails with the
        // subscription id as message, and the token is only replaced after this check passes.
        if (request.getError(response) != null || ((AutoLoginResponse) response).getResult() != 1) {
            throw new CredentialsException(subscriptionId);
        }
        token = ((AutoLoginResponse) response).getKey().getEncoded();
        // The password is decrypted with the token just stored as key and read as ISO-8859-1
        // bytes.
        final String password = ByteUtils.bytesToString(PasswordCipher.decrypt(
                ((AutoLoginResponse) response).getPassword(), token), StandardCharset.ISO_8859_1_CHARSET, false);
        return new Credentials() {
            public String getSubscriptionId() {
                return subscriptionId;
            }

            public String getPassword() {
                return password;
            }
        };
    }

    public void login(final String subscriptionId, final String password) throws ServiceClientException {
        try {
            // A wrong password and unobtainable credentials both surface as ResponseException, so
            // callers cannot tell them apart by type.
            if (!getCredentials(subscriptionId).getPassword().equals(password)) {
                throw new ResponseException(subscriptionId);
            }
        } catch (final CredentialsException e) {
            throw new ResponseException(e.getMessage());
        }
    }

    /**
     * @param forced whether the next {@link #connect()} asks the server again when the connection is up
     */
    public void setForced(final boolean forced) {
        this.forced = forced;
    }

    public void connect() throws ServiceClientException {
        if (connected && !forced) {
            return;
        }
        // Cleared before the ping, so a failed forced connect does not stay forced.
        forced = false;
        try {
            // Connected only when the answer is a PingResponse; any other answer marks the
            // connection down without an exception.
            connected = ServerConnection.post(new PingRequest(new byte[0])) instanceof PingResponse;
        } catch (final com.sonyericsson.cs.ma3.client.error.CommunicationException e) {
            connected = false;
            throw new CommunicationException(e.getMessage());
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void generateKeys() {
        token = CryptoUtils.randomBytes(16);
    }

    /**
     * @return the session's token: the key of the last login answer or of the generated keys
     */
    public byte[] getToken() {
        return token;
    }
}
