package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import static com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants.*;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.exceptions.UnexpectedException;
import com.sonyericsson.cs.ma.fc.core.domain.AuthenticationKeyException;
import com.sonyericsson.cs.ma.fc.core.domain.ConnectionSettings;
import com.sonyericsson.cs.ma.fc.core.domain.InvalidCredentialsException;
import com.sonyericsson.cs.ma.fc.core.domain.LoginException;
import com.sonyericsson.cs.ma.fc.core.domain.ReloginRequiredException;
import com.sonyericsson.cs.ma.fc.core.domain.TooManyAttemptsException;
import com.sonyericsson.cs.ma.fc.core.user.UserName;
import com.sonyericsson.cs.ma3.common.security.PasswordHasher;
import com.sonyericsson.cs.ma3.protocol.errors.CloudProtocolException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.Credentials;
import com.sonyericsson.cs.ma3.serviceclient.core.client.CredentialsException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.InputValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.client.IntegrityException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.KeyExchangeException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.KeyGenerationException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ResponseException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.client.SessionExpiredException;
import com.sonyericsson.cs.ma3.serviceclient.core.client.SessionHelper;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientConfig;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Authenticates user by cloud session.
 */
class ServiceAuthenticator {

    private static final String[] STRINGS;

    private static int retryCount;

    private static LoggerInterface logger;

    private final SessionHelper sessionHelper;

    private final ServiceConnection connection;


    ServiceAuthenticator(final ServiceConnection connection) {
        this.connection = connection;
        this.sessionHelper = new SessionHelper(connection);
    }


    /**
     * Logins to the MA3 Cloud.
     *
     * @param subscriptionId
     *            the ID of the subscription.
     * @throws LoginException
     *             if login fails.
     */
    void login(final String subscriptionId) throws LoginException {
        logger.debug(STRINGS[6] + subscriptionId);
        try {
            final Credentials connection = this.connection.getCredentials(subscriptionId);
            authenticate(connection.getSubscriptionId(), connection.getPassword(), false);
        } catch (final CredentialsException e) {
            logger.info(e.getMessage());
            throw new LoginException(e.getMessage(), e.getCause());
        }

    }


    /**
     * Authenticates user by cloud subscriptionId.
     *
     * @param subscriptionId
     *            service subscription id
     * @param password
     *            user's password.
     * @param cloudInBody
     *            flag passed on when the session is started
     * @throws LoginException
     *             if authentication failed by subscriptionId/password
     * @throws AuthenticationKeyException
     *             if authentication failed due to a key error
     * @throws ReloginRequiredException
     *             if the session expired and a new one was set up
     * @throws UnexpectedException
     *             on any other failure
     */
    void authenticate(final String subscriptionId, final String password, final boolean cloudInBody)
            throws LoginException {
        logger.debug(STRINGS[15] + subscriptionId);
        final ClientConfig config = ClientConfig.getInstance();
        config.setSubscriptionId(subscriptionId);
        config.setPassword(password);
        try {
            this.connection.login(subscriptionId, password);
            saveHash(true, password, this.connection);
            this.sessionHelper.startSession(subscriptionId, cloudInBody);
        } catch (final KeyGenerationException e) {
            logger.info(e.getMessage());
            throw new LoginException(e.getMessage(), e.getCause());
        } catch (final KeyExchangeException e) {
            this.sessionHelper.clearSession();
            logger.warn(EC_B5_011, STRINGS[14], e);
            throw new AuthenticationKeyException(e.getMessage(), e.getCause());
        } catch (final ResponseException e) {
            this.sessionHelper.clearSession();
            logger.warn(EC_B5_012, STRINGS[10] + e);
            throw new AuthenticationKeyException(e.getMessage(), e.getCause());
        } catch (final IntegrityException e) {
            this.sessionHelper.clearSession();
            logger.warn(EC_B5_013, STRINGS[12] + e);
            throw new AuthenticationKeyException(e.getMessage(), e.getCause());
        } catch (final SessionExpiredException e) {
            logger.warn(EC_B5_010, STRINGS[13], e);
            final boolean recovered;
            try {
                recovered = initSession();
            } catch (final Exception eRe) {
                logger.warn(EC_B5_01E, STRINGS[11], eRe);
                throw new UnexpectedException(eRe.getMessage(), eRe);
            }
            if (recovered) {
                throw new ReloginRequiredException(e.getMessage(), new UserName(subscriptionId), e.getCause());
            }
        } catch (Exception e) {
            logger.warn(EC_B5_012, STRINGS[11], e);
            throw new UnexpectedException(e.getMessage(), e);
        }
    }


    /**
     * Validates user information such as username and password.
     *
     * @param subscriptionId
     *            service subscription id
     * @param password
     *            password
     * @throws InvalidCredentialsException
     *             - thrown if the subscription id is not valid or the
     *             connection is not up.
     * @throws TooManyAttemptsException
     *             - Thrown if user has reached maximum number of login
     *             attempts
     * @throws LoginException
     *             - Thrown if the password does not match the saved hash
     */
    void validateLogin(final String subscriptionId, String password) throws InvalidCredentialsException,
            TooManyAttemptsException, LoginException
    {
        ClientConfig.getInstance().setSubscriptionId(subscriptionId);
        ClientConfig.getInstance().setPassword(password);
        if (InputValidator.isValidSubscriptionId(subscriptionId)) {
            if (++retryCount < 5) {
                if (matchesHash(password)) {
                    if (connection.isConnected()) {
                        retryCount = 0;
                        return;
                    } else {
                        logger.error(EC_B5_03A, STRINGS[2]);
                        throw new InvalidCredentialsException(STRINGS[1]);
                    }
                } else {
                    logger.warn(EC_B5_03B, STRINGS[0]);
                    throw new LoginException(STRINGS[0]);
                }
            } else {
                logger.warn(EC_B5_03C, STRINGS[4]);
                sessionHelper.clearSession();
                throw new TooManyAttemptsException();
            }
        } else {
            throw new InvalidCredentialsException(STRINGS[3]);
        }
    }


    /**
     * Saves password hash to repository. If the password already matches the
     * saved hash, only the force flag is passed to the connection; otherwise
     * the connection is established and the new hash is stored.
     *
     * @param force
     *            Force flag passed on to the connection.
     * @param password
     *            The password for which hash should be saved.
     * @param clientConnection
     *            The connection to use.
     * @throws ServiceClientException
     *             Thrown if something goes wrong
     */
    private void saveHash(final boolean force, final String password,
            final ServiceConnection clientConnection) throws ServiceClientException {
        try {
            if (matchesHash(password)) {
                clientConnection.setForced(force);
                if (!FeatureFlags.rehashOnMatch) {
                    return;
                }
            }

            clientConnection.connect();
            final byte[] credentialsSend = ByteUtils.stringToBytes(password, -1,
                    StandardCharset.ISO_8859_1_CHARSET, false);

            final byte[] psw = PasswordHasher.hash(credentialsSend);
            final String newHMacHash = ByteUtils.encodeHex(psw);
            ClientConfig.getInstance().setValue(STRINGS[7], newHMacHash);
        } catch (ServiceClientException e) {
            logger.warn(EC_B5_00C, e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            logger.warn(EC_B5_00D, e.getMessage(), e);
            final String unexpectedErrorDescription = STRINGS[9];
            final String unexpectedErrorResolution = STRINGS[8];
            Status internalErrorStatus = new Status(IStatus.ERROR, unexpectedErrorDescription,
                    unexpectedErrorResolution, e);
            throw new ServiceClientException(internalErrorStatus, EC_B5_00E);
        }
    }


    /**
     * Tries to check if the given password matches the saved hash. No change
     * will be made to the repository.
     *
     * @param password
     *            the password to be checked.
     * @return {@code true} if the password matches the saved hash, {@code false}
     *         otherwise or if the check fails.
     */
    private static boolean matchesHash(final String password) {
        try {
            final String psdHash = ClientConfig.getInstance().getValue(STRINGS[7]);
            final byte[] psw = PasswordHasher.hash(ByteUtils.stringToBytes(password, -1,
                    StandardCharset.ISO_8859_1_CHARSET, false));
            final String newHMacHash = ByteUtils.encodeHex(psw);
            return newHMacHash.equals(psdHash);
        } catch (Exception e) {
            logger.warn(EC_B5_00A, e.getMessage(), e);
            return false;
        }
    }


    /**
     * Initiates a new session by ensuring the connection and generating keys.
     *
     * @return always {@code true}.
     * @throws CommunicationException
     *             Thrown if the session could not be generated due failure in
     *             communication with cloud.
     * @throws KeyGenerationException
     *             Thrown if the session could not be generated due to an error
     *             in keys calculation.
     * @throws ReloginRequiredException
     *             Declared for the session setup.
     */
    private boolean initSession() throws CommunicationException, KeyGenerationException,
            ReloginRequiredException {
        ensureConnected();
        generateKeys();
        return true;
    }


    /**
     * Validates that the connection is up.
     *
     * @throws CommunicationException
     *             Thrown if the connection is not up and could not be
     *             re-established.
     */
    private void ensureConnected() throws CommunicationException {
        if (!this.connection.isConnected()) {
            try {
                this.connection.connect();
            } catch (final ServiceClientException e) {
                logger.warn(EC_B5_025, e.getMessage(), e);
                throw new CommunicationException(STRINGS[5]);
            }
        }
    }


    /**
     * Generates the keys for the user. The connection must have previously been
     * established.
     *
     * @throws KeyGenerationException
     *             Thrown if keys could not be generated due to internal failure.
     * @throws CommunicationException
     *             Thrown if keys could not be generated due to failure in
     *             communication with cloud.
     */
    private void generateKeys() throws KeyGenerationException, CommunicationException {
        try {
            this.connection.generateKeys();
        } catch (final NoSuchAlgorithmException e1) {
            logger.warn(EC_B5_026, e1.getMessage(), e1);
            throw new KeyGenerationException(STRINGS[5]);
        } catch (final CloudProtocolException e1) {
            logger.warn(EC_B5_027, e1.getMessage(), e1);
            throw new CommunicationException(e1.getMessage());
        }
    }


    /**
     * Applies settings to server.
     *
     * @param settings
     *            Settings for controlling the connection or communication with
     *            server.
     */
    void applySettings(final ConnectionSettings settings) {
        if (settings != null) {
            final HashMap<String, String> authenticationSettings = settings.getSettings();
            ClientConfig.getInstance().applySettings(authenticationSettings);
        }
    }


    // Decodes the XOR-obfuscated string table.
    static {
        String[] buffer = new String[16];
        int i = 0;
        String source = "";
        int charIndex = -1;

        case0:
        while (true) {
            charIndex++;
            char[] temp = source.toCharArray();
            if (temp.length > 0) {
                for (int j = 0, n = temp.length; j < n; ++j) {
                    switch (j % 5) {
                    case 0:
                        temp[j] ^= 'f';
                        break;
                    case 1:
                        temp[j] ^= '#';
                        break;
                    case 2:
                        temp[j] ^= '<';
                        break;
                    case 3:
                        temp[j] ^= 127;
                        break;
                    default:
                        temp[j] ^= '@';
                        break;
                    }
                }
            }
            source = new String(temp).intern();
            switch (charIndex) {
            case 0:
                buffer[i] = source;
                source = "";
                i = 1;
                charIndex = 0;
                break;
            case 1:
                buffer[i] = source;
                source = "";
                i = 2;
                charIndex = 1;
                break;
            case 2:
                buffer[i] = source;
                source = "";
                i = 3;
                charIndex = 2;
                break;
            case 3:
                buffer[i] = source;
                source = "";
                i = 4;
                charIndex = 3;
                break;
            case 4:
                buffer[i] = source;
                source = "";
                i = 5;
                charIndex = 4;
                break;
            case 5:
                buffer[i] = source;
                source = "";
                i = 6;
                charIndex = 5;
                break;
            case 6:
                buffer[i] = source;
                source = "";
                i = 7;
                charIndex = 6;
                break;
            case 7:
                buffer[i] = source;
                source = "";
                i = 8;
                charIndex = 7;
                break;
            case 8:
                buffer[i] = source;
                source = "";
                i = 9;
                charIndex = 8;
                break;
            case 9:
                buffer[i] = source;
                source = "";
                i = 10;
                charIndex = 9;
                break;
            case 10:
                buffer[i] = source;
                source = "";
                i = 11;
                charIndex = 10;
                break;
            case 11:
                buffer[i] = source;
                source = "";
                i = 12;
                charIndex = 11;
                break;
            case 12:
                buffer[i] = source;
                source = "";
                i = 13;
                charIndex = 12;
                break;
            case 13:
                buffer[i] = source;
                source = "";
                i = 14;
                charIndex = 13;
                break;
            case 14:
                buffer[i] = source;
                source = "";
                i = 15;
                charIndex = 14;
                break;
            case 15:
                buffer[i] = source;
                break case0;
            }
        }
        STRINGS = buffer;

        logger = LoggingHandler.createLogger();
    }
}
