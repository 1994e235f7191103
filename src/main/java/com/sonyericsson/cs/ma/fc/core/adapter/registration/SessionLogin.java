/*
 * Performs a one-shot login with a new server connection on each call, then writes the outcome
 * into the process-wide client settings.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.ma.fc.core.domain.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServerServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;

/**
 * The login of a session: authenticates the subscription over the program's server connection, then keeps the
 * session's token for the requests and locks the registration of the logged-in client.
 */
public final class SessionLogin {

    private SessionLogin() {
    }

    public static void login(final String subscriptionId, final String password) throws LoginException {
        final ServerServiceConnection connection = new ServerServiceConnection();
        // Any LoginException thrown here stops the method before the settings change, so the token
        // and lock are left as they were.
        new ServiceAuthenticator(connection).authenticate(subscriptionId, password, false);
        final ClientSettings settings = ClientSettings.getInstance();
        // The token is read from the same connection the authenticator used, and only after
        // authenticate has returned.
        settings.setAuthenticationToken(connection.getToken());
        settings.setLocked(true);
    }
}
