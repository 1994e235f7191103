/*
 * The state that searches for a service on the device session. execute marks the search as failed,
 * hands a ServiceFinder built around this step to session.selectAndRunService, then reads under
 * the lock the flags that have been set through the static accessors (found, aborted, available,
 * selected) to choose a result, and returns FINISHED in every case. The needed services are looked
 * up from a bundle when the step is built. listIdentifiers writes each identifier's name and value
 * into the session info. The flags are volatile, so writes made through the setters on other
 * threads are seen by execute.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.service.BundleServiceLocator;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.services.DeviceService;
import com.sonyericsson.cs.ma.fc.core.services.NetworkService;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntityParameters;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.data.source.IdentifierSource;
import com.sonyericsson.cs.ma3.serviceclient.core.handling.connection.ConnectionService;
import com.sonyericsson.cs.network.monitor.NetworkMonitor;
import com.sonyericsson.cs.network.monitor.NetworkMonitorProvider;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Execute the service search.
 */
class ServiceSearchStep extends AbstractIdentificationState {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Two decoded messages: index 0 is logged by listIdentifiers, and index 1 is the bundle name
     * given to BundleServiceLocator.
     */
    private static final String[] STRINGS = {decode(""), decode("")};
    /**
     * Exposed through getLock. execute holds it while reading the result flags, so it does not
     * read them in the middle of updates made under the same lock.
     */
    private final ReentrantLock lock = new ReentrantLock();
    private final IdentifierSource identifierSource;
    private final DeviceSession session;
    private final NetworkService networkService;
    private final DeviceService deviceService;
    private final NetworkMonitor networkMonitor;
    /**
     * Within this class, the four result flags are written only through the static setters below
     * and are read by execute.
     */
    private volatile boolean serviceFound;
    private volatile boolean aborted;
    private volatile boolean serviceAvailable;
    private volatile boolean serviceSelected;
    private final ConnectionService connectionService;
    private volatile boolean searchRunning;

    /**
     * Creates a new service search step.
     *
     * @param identifierSource
     *            the identifier source.
     * @param session
     *            the session where the service should be allocated from.
     * @param entity
     *            the device entity parameters.
     */
    ServiceSearchStep(final IdentifierSource identifierSource,
            final DeviceSession session,
            final DeviceEntityParameters entity) {
        super(entity);
        final boolean debug = ExitState.DEBUG;
        this.identifierSource = identifierSource;
        // Services are looked up from the named bundle in the constructor, so each new step does
        // its own lookups.
        BundleServiceLocator arguments = new BundleServiceLocator(STRINGS[1]);
        deviceService = (DeviceService) arguments.getService(DeviceService.class);
        networkService = (NetworkService) arguments.getService(NetworkService.class);
        connectionService = (ConnectionService) arguments.getService(ConnectionService.class);
        networkMonitor = NetworkMonitorProvider.getDefault().getMonitor();
        this.session = session;
        serviceFound = false;
        aborted = false;
        serviceAvailable = false;
        serviceSelected = false;
        searchRunning = false;
        if (AdapterConstants.DEBUG) {
            ExitState.DEBUG = !debug;
        }
    }

    /**
     * Decodes the obfuscated string literals of this class.
     */
    private static String decode(final String encoded) {
        // Same XOR scheme as the other identification steps, using this class's five-value key
        // cycle of 42, 125, 2, 38 and 60.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 42;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 2;
                break;
            case 3:
                key = 38;
                break;
            default:
                key = 60;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    StatemachineState execute(final boolean isCancelled, final IdentificationSession context) {
        final boolean debug = ExitState.DEBUG;
        if (!isCancelled) {
            // Set before the search, so it stands unless a branch below replaces it.
            context.updateExitState(ExitState.SERVICE_SEARCH_FAILED);
            ServiceFinder finder = new ServiceFinder(this, context);
            // The finder carries this step, so it can set the flags that are read once this call
            // returns.
            session.selectAndRunService(finder);
            try {
                lock.lock();
                // The result is only adjusted when no service was found and the session still
                // reports success, so an earlier failure result is kept.
                if (!serviceFound && context.isSuccess()) {
                    if (aborted) {
                        // An abort during the search records -30 and ends.
                        context.applyResult(-30);
                        if (!debug) {
                            return StatemachineState.FINISHED;
                        }
                    }
                    // If a service was both available and selected but none was found, the result
                    // is NO_SERVICE_AVAILABLE with 7; in every other case it is
                    // NO_SERVICE_SELECTED with 2.
                    if (serviceAvailable && serviceSelected) {
                        context.updateExitState(ExitState.NO_SERVICE_AVAILABLE);
                        context.applyResult(7);
                        if (debug) {
                            context.updateExitState(ExitState.NO_SERVICE_SELECTED);
                            context.applyResult(2);
                        }
                    } else {
                        context.updateExitState(ExitState.NO_SERVICE_SELECTED);
                        context.applyResult(2);
                    }
                }
            } finally {
                // Unlocking in finally releases the lock on the early return too.
                lock.unlock();
            }
            if (debug) {
                context.applyResult(-28);
            }
        } else {
            // When cancelled, no search is started; result -28 is recorded.
            context.applyResult(-28);
        }
        return StatemachineState.FINISHED;
    }

    /**
     * Lists all information gathered from the various identifiers.
     *
     * @param isCancelled
     *            If model identification is cancelled or not. If it is cancelled the information will not be added.
     * @param sessionInfo
     *            The identification session info.
     */
    void listIdentifiers(final boolean isCancelled, final IdentificationSession sessionInfo) {
        final boolean debug = ExitState.DEBUG;
        if (!isCancelled) {
            // Before listing, sets the exit state to NO_SERVICE_AVAILABLE and the result to 3.
            // Then it adds one entry per identifier, made of the identifier's name followed by its
            // value.
            sessionInfo.updateExitState(ExitState.NO_SERVICE_AVAILABLE);
            sessionInfo.applyResult(3);
            logger.info(STRINGS[0]);
            Iterator iterator = identifierSource.getIdentifiers().iterator();
            // with the flag set the first element is taken without checking
            boolean skipCheck = debug;
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                Identifier identifier = (Identifier) iterator.next();
                sessionInfo.addOtherInformation(identifier.getName() + ""
                        + identifier.getValue());
            }
        }
    }

    /**
     * These static accessors take the step as an argument. They let other classes in this package
     * read the lock, session and services and set the result flags.
     */
    static ReentrantLock getLock(final ServiceSearchStep obj) {
        return obj.lock;
    }

    static DeviceSession getSession(final ServiceSearchStep obj) {
        return obj.session;
    }

    static void setServiceFound(final ServiceSearchStep obj, final boolean value) {
        obj.serviceFound = value;
    }

    static LoggerInterface getLogger() {
        return logger;
    }

    static NetworkMonitor getNetworkMonitor(final ServiceSearchStep obj) {
        return obj.networkMonitor;
    }

    static NetworkService getNetworkService(final ServiceSearchStep obj) {
        return obj.networkService;
    }

    static ConnectionService getConnectionService(final ServiceSearchStep obj) {
        return obj.connectionService;
    }

    static IdentifierSource getIdentifierSource(final ServiceSearchStep obj) {
        return obj.identifierSource;
    }

    static boolean isSearchRunning(final ServiceSearchStep obj) {
        return obj.searchRunning;
    }

    static void setSearchRunning(final ServiceSearchStep obj, final boolean value) {
        obj.searchRunning = value;
    }

    static void setAborted(final ServiceSearchStep obj, final boolean value) {
        obj.aborted = value;
    }

    static DeviceService getDeviceService(final ServiceSearchStep obj) {
        return obj.deviceService;
    }

    static void setServiceSelected(final ServiceSearchStep obj, final boolean value) {
        obj.serviceSelected = value;
    }

    static void setServiceAvailable(final ServiceSearchStep obj, final boolean value) {
        obj.serviceAvailable = value;
    }
}
