/*
 * Bridges the registration service interface to the server through ServiceGateway, covering
 * country and service lists, validation, registration, fetching the stored registration and saving
 * credentials. Most list and lookup calls go through connect(), which fetches the registration
 * settings once with an authenticated request and keeps the resulting RegistrationDataMapper for
 * the adapter's lifetime. register() builds a RegistrationRequest from the UserRegistration, sends
 * it, and turns the server's error text into a RegistrationResult through ResultMapper.
 * ClientSettings is the shared state: it supplies the stored credential, the lock flag and the
 * authentication token, and a successful registration writes the new credential back into it.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.registration;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.AdapterException;
import com.sonyericsson.cs.ma.fc.core.user.Password;
import com.sonyericsson.cs.ma.fc.core.user.Country;
import com.sonyericsson.cs.ma.fc.core.user.State;
import com.sonyericsson.cs.ma.fc.core.user.UserRegistration;
import com.sonyericsson.cs.ma.fc.core.user.UserType;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationException;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationResult;
import com.sonyericsson.cs.ma.fc.core.registration.RegistrationService;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoRequest;
import com.sonyericsson.cs.ma3.common.communication.common.GetUserRegistrationInfoResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.common.ServiceClientAuthentication;
import com.sonyericsson.cs.ma3.common.data.client.DataUserRegistrationInfo;
import com.sonyericsson.cs.ma3.common.security.PasswordHasher;
import com.sonyericsson.cs.ma3.common.security.ValueObfuscator;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServiceGateway;
import com.sonyericsson.cs.ma3.client.error.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.RegistrationSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.SettingsRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.credentials.CredentialStore;
import com.sonyericsson.cs.ma3.serviceclient.core.credentials.CredentialStoreException;
import com.sonyericsson.cs.ma3.serviceclient.core.credentials.DefaultCredentialStore;
import com.sonyericsson.cs.ma3.serviceclient.core.credentials.RegistrationValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.credentials.StorageProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.credentials.StorageProviders;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ServiceClientErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.transport.client.RequestHolder;
import com.sonyericsson.cs.ma3.transport.client.TransportException;
import com.sonyericsson.cs.network.monitor.NetworkMonitor;

import java.util.List;

/**
 * The registration adapter connects to the server to perform registration
 * related operations.
 */
public class RegistrationAdapter
        implements RegistrationService {
    /**
     * Message fragments used by the log and exception calls below, each restored once at class
     * load through decode; callers refer to them by index.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };

    private static final LoggerInterface logger
            = LoggingHandler.createLogger();

    /**
     * Passed into every SettingsRequest and into the RegistrationDataMapper, so both use the same
     * client.
     */
    private final int clientId;
    /**
     * Stays null until connect() first succeeds and is never replaced after that; reads and writes
     * happen only inside the synchronized connect().
     */
    private RegistrationDataMapper cachedInfo;

    /**
     * Creates a new adapter.
     *
     * @param clientId  the client id handling use of the adapter
     */
    public RegistrationAdapter(final int clientId) {
        this.clientId = clientId;
        cachedInfo = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Country> listRegistrations()
            throws AdapterException {
        // The first call on an adapter may contact the server through connect(); later calls use
        // the cached settings.
        return connect().getCountries();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<UserType> listServices()
            throws AdapterException {
        return connect().getUserTypes();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RegistrationResult checkRegistration(
            final UserRegistration registration) {
        // The flag is read once at entry, so the whole call uses one value even if it changes
        // meanwhile.
        final boolean flagged = FeatureFlags.enabled;
        final DataUserRegistrationInfo info =
                RegistrationDataMapper.toRegistrationInfo(registration);
        RegistrationResult result = RegistrationResult.UNRECOGNIZED_ERROR;

        // Maps the validator's code to a result: 1 gives NOT_UNIQUE, 2 PWD_ALREADY_USED, 3
        // UNRECOGNIZED_ERROR, 4 RETRY, 5 COMMUNICATION_ERROR, and any other code, 0 included,
        // gives OK.
        switch (RegistrationValidator.validate(info).getCode()) {
        case 1:
            result = RegistrationResult.NOT_UNIQUE;
            break;

        case 2:
            result = RegistrationResult.PWD_ALREADY_USED;
            break;

        case 3:
            result = RegistrationResult.UNRECOGNIZED_ERROR;
            break;

        case 5:
            result = RegistrationResult.COMMUNICATION_ERROR;
            break;

        case 4:
            result = RegistrationResult.RETRY;
            break;

        default:
            result = RegistrationResult.OK;
            break;
        }

        // While the flag is set, every recognised code ends as a generic error.
        if (flagged && result != RegistrationResult.OK) {
            result = RegistrationResult.UNRECOGNIZED_ERROR;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UserRegistration fetchUserRegistrationInfo()
            throws AdapterException {
        final GetUserRegistrationInfoRequest request =
                new GetUserRegistrationInfoRequest();
        try {
            final ServerResponse response =
                    ServiceGateway.sendUserRequest(request);
            // A response of any other type becomes an exception that carries its text, so the
            // catch below reports it the same way as a transport or mapping failure.
            if (response instanceof GetUserRegistrationInfoResponse) {
                final DataUserRegistrationInfo info =
                        ((GetUserRegistrationInfoResponse) response).
                        getUserRegistrationInfo();
                // The stored credential becomes the Password of the returned registration.
                final String clientId =
                        ClientSettings.getInstance().getCredential();

                return connect().fromRegistrationInfo(info,
                        new Password(clientId));
            } else {
                throw new Exception(response.toString());
            }
        } catch (final Exception e) {
            // This catch also takes an AdapterException thrown by connect() and wraps it again, so
            // callers always get one AdapterException with the original as its cause.
            logger.warn(AdapterConstants.EC_B5_047,
                    strings[10] + e.getMessage(), e);
            throw new AdapterException(
                    strings[6], strings[9] + e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RegistrationResult register(
            final UserRegistration registration) {
        RegistrationResult result = RegistrationResult.UNRECOGNIZED_ERROR;

        // A locked client gets DENIED without any request being sent.
        if (isRegistrationAllowed() == false) {
            result = RegistrationResult.DENIED;
        } else {
            final String countryCode = registration.getCountry().getCode();
            final String email = registration.getEmail().getValue();
            final String firstName = registration.getFirstName();
            final String lastName = registration.getLastName();
            final String loginId = registration.getLoginId();
            final String nickname = registration.getNickname();
            final String password = registration.getPassword().getValue();
            final String phone = registration.getPhone();
            final String service = registration.getService().getName();
            final long serviceId = registration.getServiceInfo().getId();
            final String slotId = "";
            String middleName = "";
            // The middle name is optional; without one an empty string is sent.
            if (registration.getMiddleName() != null) {
                middleName = registration.getMiddleName().getText();
            }
            final String gender = registration.getGender();
            final State state = registration.getState();
            final ClientSettings local = ClientSettings.getInstance();
            final String id = local.getCredential();
            byte[] hashedPassword = null;
            // The password is hashed only when it differs from the stored credential; when they
            // match, a null hash goes into the request and a successful reply does not store the
            // credential again.
            if (password.equals(id) == false) {
                hashedPassword = PasswordHasher.hash(password);
            }
            // A registration without a state sends 0 as the state id.
            long stateId = 0;
            if (state != null) {
                stateId = state.getId();
            }
            final long countryId = registration.getCountryInfo().getId();
            final String referral = registration.getReferral();
            final boolean roaming = registration.isRoaming();

            final ValueObfuscator obfuscator = new ValueObfuscator();
            final RegistrationRequest regRequest =
                    new RegistrationRequest(
                            obfuscator.obfuscate(loginId),
                            obfuscator.obfuscate(nickname),
                            obfuscator.obfuscate(countryCode),
                            hashedPassword,
                            obfuscator.obfuscate(service),
                            obfuscator.obfuscate(firstName),
                            obfuscator.obfuscate(lastName),
                            obfuscator.obfuscate(slotId),
                            obfuscator.obfuscateNumber(serviceId),
                            obfuscator.obfuscate(email),
                            obfuscator.obfuscate(phone),
                            obfuscator.obfuscate(middleName),
                            obfuscator.obfuscate(gender),
                            obfuscator.obfuscateNumber(stateId),
                            obfuscator.obfuscateNumber(countryId),
                            obfuscator.obfuscate(""),
                            obfuscator.obfuscate(referral),
                            roaming);
            try {
                logger.debug(strings[2]);
                // A null error text means the server accepted the registration.
                final String text = regRequest.getError(
                        ServiceGateway.sendRegistration(regRequest));
                // On success: with no hash the method returns OK at once; with a hash the plain
                // password becomes the new stored credential, then it returns OK if the flag is
                // off, or logs and still maps the null text to OK if the flag is on.
                if (text == null) {
                    if (hashedPassword == null) {
                        result = ResultMapper.mapResponse(text);
                        return result;
                    }
                    local.setCredential(password);
                    if (FeatureFlags.enabled == false) {
                        result = ResultMapper.mapResponse(text);
                        return result;
                    }
                }
                logger.info(strings[3] + text);
                result = ResultMapper.mapResponse(text);
                return result;
            } catch (final Exception e) {
                logger.warn(AdapterConstants.EC_B5_048,
                        strings[1] + e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeCredentials(
            final Password credentials)
                    throws RegistrationException {
        // A new store is built over the default storage provider on every call, so nothing is kept
        // between calls.
        final StorageProvider registryProvider = StorageProviders.getDefault();
        final CredentialStore client =
                new DefaultCredentialStore(registryProvider);
        final String id = credentials.getValue();
        try {
            client.store(id);
        } catch (final CredentialStoreException e) {
            // The message and cause are kept so callers can see the underlying storage failure.
            throw new RegistrationException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UserType lookupService(
            final String name) throws AdapterException {
        // Resolves the name against the user types held by the cached settings.
        return connect().findUserTypeByName(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRegistrationAllowed() {
        final boolean isLocked = ClientSettings.getInstance().isLocked();
        // Registration is allowed exactly when the client settings are not locked.
        final boolean allowed = isLocked == false;

        return allowed;
    }

    /**
     * Returns the cached mapper, or fetches the settings and caches them; synchronized so
     * concurrent first calls send only one settings request.
     */
    private synchronized RegistrationDataMapper connect()
            throws AdapterException {
        if (cachedInfo != null) {
            return cachedInfo;
        }

        final SettingsRequest request = new SettingsRequest(clientId);
        try {
            logger.debug(strings[7]);
            final ServerResponse settingsResponse =
                    sendAuthenticatedRequest(request);
            final String text = request.getError(settingsResponse);
            // A non-null error text throws before the cache is set, so a later call tries the
            // server again.
            if (text != null) {
                logger.warn(AdapterConstants.EC_B5_016, strings[5] + text);
                throw new AdapterException(strings[6], text);
            }
            logger.debug(strings[4]);
            // The settings are read from the request object after the response has been checked,
            // not from the response itself.
            final RegistrationSettings wrapper = request.getSettings();
            cachedInfo = new RegistrationDataMapper(clientId,
                    wrapper.countries, wrapper.userTypes);
            return cachedInfo;
        } catch (final CommunicationException e) {
            logger.warn(AdapterConstants.EC_B5_017,
                    strings[8] + e.getMessage(), e);
            throw new AdapterException(strings[6], e.getMessage(), e);
        }
    }

    /**
     * Sends without extra options; a TransportException is logged and swallowed, and the method
     * then returns null.
     */
    private ServerResponse sendRequest(final ClientRequest request)
            throws CommunicationException {

        ServerResponse response = null;
        try {
            response = ServiceGateway.send(request, null);
        } catch (final TransportException e) {
            logger.error(ServiceClientErrorCodes.EC_05_041, strings[0], e);
        }

        return response;
    }

    /**
     * Attaches the authentication token from ClientSettings to the wrapped request, then sends it
     * only if the network monitor reports a connection; with no connection it returns null without
     * sending anything.
     */
    private ServerResponse sendAuthenticatedRequest(final RequestHolder request)
            throws CommunicationException {
        final ClientRequest clientRequest = request.getRequest();
        final ServiceClientAuthentication authentication =
                new ServiceClientAuthentication(
                        ClientSettings.getInstance().getAuthenticationToken());
        clientRequest.setAuthentication(authentication);

        ServerResponse response = null;

        final boolean connected = NetworkMonitor.getInstance()
                .getConnection().isAvailable();
        if (connected) {
            response = sendRequest(clientRequest);
        }

        return response;
    }

    /**
     * Restores a string that is stored in scrambled form.
     */
    private static String decode(final String scrambled) {
        // Each character is XORed with a key picked from a repeating cycle of five by its
        // position; because XOR undoes itself, running it twice returns the input.
        final char[] chars = scrambled.toCharArray();
        int index = 0;
        while (index < chars.length) {
            final int key;
            switch (index % 5) {
            case 0:
                key = 81;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 60;
                break;
            case 3:
                key = 109;
                break;
            default:
                key = 105;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // Interning makes each restored string the shared canonical instance.
        return new String(chars).intern();
    }
}
