/*
 * Implements ServiceClientAdapter as the hub of a client session's life: the constructor stores
 * the configuration, registers a session listener and a data provider on the given service locator
 * and creates the service client, initialize readies the cache, startup manager, database and
 * lifecycle handler, and prepare runs the startup tasks and builds the ClientContext. Shutdown
 * tears these down in order and sends the collected client events. The methods share instance
 * state: session is set by prepare and read by shutdown, registration and callback are set by
 * initialize and released by shutdown, and started lets shutdown run once until startSession
 * clears it. All log and exception texts come from a 31-entry string table filled by the static
 * initializer.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.generic.filedownload.FileDownloaderFactory;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.ErrorCodeCounter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.common.exception.ServiceAdapterException;
import com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup;
import com.sonyericsson.cs.ma.download.DownloadInjectorHolder;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.AdapterCache;
import com.sonyericsson.cs.ma.fc.core.adapter.client.ClientAdapterImpl;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventReport;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventSender;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.devices.EquipmentHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.session.EquipmentSession;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceLocator;
import com.sonyericsson.cs.ma.fc.core.adapter.lifecycle.LifecycleHandlerImpl;
import com.sonyericsson.cs.ma.fc.core.adapter.registration.RegistrationAdapter;
import com.sonyericsson.cs.ma.fc.core.adapter.storage.CacheManager;
import com.sonyericsson.cs.ma.fc.core.adapter.storage.StorageSetup;
import com.sonyericsson.cs.ma.fc.core.client.ClientAdapter;
import com.sonyericsson.cs.ma.fc.core.data.DataAccessFactory;
import com.sonyericsson.cs.ma.fc.core.files.FileStore;
import com.sonyericsson.cs.ma.fc.core.lifecycle.LifecycleHandler;
import com.sonyericsson.cs.ma.fc.core.server.ServerInfo;
import com.sonyericsson.cs.ma.fc.core.service.ClientCallback;
import com.sonyericsson.cs.ma.fc.core.adapter.ClientContext;
import com.sonyericsson.cs.ma.fc.core.context.ConnectionInfo;
import com.sonyericsson.cs.ma.fc.core.service.ServiceClientAdapter;
import com.sonyericsson.cs.ma.fc.core.service.SettingsStore;
import com.sonyericsson.cs.ma.fc.core.service.StartupProgress;
import com.sonyericsson.cs.ma.fc.core.service.StatusProvider;
import com.sonyericsson.cs.ma.fc.core.session.AdapterFactory;
import com.sonyericsson.cs.ma.fc.core.session.DataProvider;
import com.sonyericsson.cs.ma.fc.core.session.LifecycleListener;
import com.sonyericsson.cs.ma.fc.domain.events.ClientEventSource;
import com.sonyericsson.cs.ma.fc.localdb.DatabaseProvider;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceClient;
import com.sonyericsson.cs.ma3.serviceclient.core.api.ServiceClientHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SessionListener;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContext;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContexts;
import com.sonyericsson.cs.ma3.serviceclient.core.cleanup.CleanupTask;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigurationHolder;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.Connection;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ConnectionConfigurator;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.Connections;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ServiceClientImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ClientEventConfigurator;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ClientEventService;
import com.sonyericsson.cs.ma3.serviceclient.core.monitor.ConnectionMonitor;
import com.sonyericsson.cs.ma3.serviceclient.core.startup.StartupManager;
import com.sonyericsson.cs.ma3.serviceclient.core.state.SessionState;
import com.sonyericsson.cs.network.NetworkPreferences;
import com.sonyericsson.cs.network.connectivity.ConnectivityCheck;
import com.sonyericsson.cs.network.connectivity.ConnectivityChecker;
import com.sonyericsson.cs.network.connectivity.ConnectivityService;
import com.sonyericsson.cs.network.proxy.ProxyConfiguration;
import com.sonyericsson.cs.network.proxy.ProxyListener;
import com.sonyericsson.cs.network.proxy.ProxyManager;
import com.sonyericsson.cs.network.proxy.ProxyManagers;
import com.sonyericsson.cs.network.proxy.ProxyFinder;
import com.sonyericsson.cs.platform.preferences.EnvironmentPreferences;
import com.sonyericsson.cs.platform.preferences.PreferenceKey;
import com.sonyericsson.cs.platform.preferences.PreferenceWriter;
import com.sonyericsson.cs.uac.UacSettings;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Provide main interface to the Service Client Library.
 */
class ServiceAdapter implements ServiceClientAdapter {

    /**
     * Text table indexed by fixed slots 0 to 30, filled once in the static initializer and used
     * for every log line, exception message, preference key and system property name in this
     * class.
     */
    private static final String[] strings;
    private final ClientConfiguration config;
    private final ServiceClient client;
    /**
     * The same listener is handed to the service locator, to the ServiceClientImpl and to
     * initialize's failure path, so session stop reports from every source reach one object.
     */
    private final SessionListener eventListener;
    private final ConnectionInfo sessionHandler;
    private final com.sonyericsson.cs.service.ServiceLocator eventBus;
    private final LoggerInterface logger;
    /**
     * Client event sources, guarded by this instance's monitor; addListener, clearListeners and
     * drainEvents are all synchronized on it.
     */
    private final List<ClientEventSource> listeners;
    private final AdapterCache adapterCache;
    private final DataProvider fcDataRepository;
    private final CacheManager cacheManager;
    /**
     * Null until prepare succeeds; shutdown reads it to collect the event report and then sets it
     * back to null.
     */
    private ClientContext session;
    /**
     * Works as a guard for shutdown: false after construction and after each startSession, set
     * true on the first shutdown so later calls only log and return.
     */
    private boolean started;
    private LifecycleListener callback;
    /**
     * Registration of the lifecycle handler made in initialize; stays null if initialize failed
     * before that step, which is why shutdown checks it before unregistering.
     */
    private ServiceRegistration registration;

    ServiceAdapter(final ClientConfiguration clientConfig, final boolean noCrypto,
                   final ClientCallback callback,
                   final com.sonyericsson.cs.service.ServiceLocator bus) {
        // A null configuration is rejected before any global state is touched, so a failed
        // construction leaves no registrations or holders behind.
        if (clientConfig == null) {
            throw new IllegalArgumentException(strings[21]);
        }
        this.config = clientConfig;
        // The logger must exist before writeClientInfo runs, because that method logs through it
        // when the preference write fails.
        this.logger = LoggingHandler.createLogger();
        writeClientInfo(clientConfig);
        // Publishes the configuration globally before the service client and the other
        // collaborators are created further down.
        ConfigurationHolder.setConfiguration(this.config);
        this.started = false;
        this.listeners = new ArrayList<ClientEventSource>();
        this.eventBus = bus;
        boolean cacheRepo = this.config.isCacheEnabled();
        this.cacheManager = new CacheManager(cacheRepo);
        // The noCrypto flag is inverted here: passing true turns encryption off in UacSettings.
        UacSettings.setEncryptionEnabled(!noCrypto);
        // The returned text is only logged, at the logger.info call below; the method's real
        // effect is that it may set a system property.
        String configurationPath = resolveConfigPath();
        // Also starts the ConnectionMonitor, which shutdown stops later if it is still running.
        logStartup();
        this.sessionHandler = new ConnectionInfoProvider(null);
        // The listener must be built before the ServiceClientImpl below, which receives it, and
        // before it is registered on the service locator.
        this.eventListener = new SessionCallback(this, callback, null);
        this.eventBus.registerService(this.eventListener, SessionListener.class);
        this.logger.info(configurationPath);
        this.adapterCache = new AdapterCache();
        SessionState state = SessionState.getInstance();
        this.client = new ServiceClientImpl(state, this.eventListener);
        ServiceClientHolder.setClient(this.client);
        // The parsed platform arguments are not kept in a field; only the parser's own side
        // effects matter here.
        ArgumentParser parser = new ArgumentParser();
        parser.parse(Platform.getApplicationArgs());
        int appId = this.config.getApplicationId();
        // This provider is registered on the service locator; createDataProvider makes separate
        // instances rather than returning this one.
        this.fcDataRepository = new RegistrationAdapter(appId);
        this.eventBus.registerService(this.fcDataRepository, DataProvider.class);
    }

    /**
     * Write client info in the environment preferences.
     */
    private void writeClientInfo(final ClientConfiguration clientConfig) {
        // Only BackingStoreException is caught and logged with code EC_B5_021, so a failed write
        // leaves construction going on; any other exception passes on to the constructor.
        try {
            ClientInfo clientInfo = clientConfig.getClientInfo();
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append(clientConfig.getClientName()).append("");
            // The stored value is the client name, its version, a separator from the table and the
            // value of a system property whose name is also in the table, joined in that order.
            infoBuilder.append(clientInfo.getVersion()).append(strings[23]);
            infoBuilder.append(System.getProperty(strings[22]));
            PreferenceWriter environment = new EnvironmentPreferences();
            String clientString = infoBuilder.toString();
            environment.write(NetworkPreferences.CLIENT_INFO, clientString);
        } catch (BackingStoreException exception) {
            this.logger.error(AdapterConstants.EC_B5_021, strings[24], exception);
        }
    }

    /**
     * Checks a system property naming a configuration path; if it names an existing file or
     * directory a short message with that path is returned, otherwise the property is overwritten
     * with the installation directory plus a separator and a longer message is built.
     */
    private String resolveConfigPath() {
        String configPath = System.getProperty(strings[29]);
        boolean available = false;
        // An unset property and a path that does not exist are treated the same: both fall through
        // to the replacement branch.
        if (configPath != null) {
            File path = new File(configPath);
            available = path.exists();
        }
        if (available) {
            return new StringBuilder(strings[28]).append(configPath).toString();
        } else {
            // For example, with an installation directory of /opt/app on Unix, the property
            // becomes /opt/app/.
            String configD = new StringBuilder().append(UacSettings.getInstallationDirectory())
                    .append(File.separator).toString();
            System.setProperty(strings[29], configD);
            StringBuilder explanation = new StringBuilder();
            explanation.append(strings[30]);
            // When the property was unset, StringBuilder appends the text null here, so the
            // message shows that no value was set.
            explanation.append(configPath);
            explanation.append(strings[27]);
            explanation.append(configD);
            explanation.append(strings[26]);
            return explanation.toString();
        }
    }

    @Override
    public ClientAdapter createClientAdapter() {
        return new ClientAdapterImpl();
    }

    /**
     * Starts a new session.
     *
     * @return factory for the operations of the session.
     */
    @Override
    public AdapterFactory startSession() {
        logger.debug(strings[25]);
        this.started = false;
        new ConfigReset(config).run();
        ServiceAdapterFactory factory = new ServiceAdapterFactory();
        logSessionId();
        return factory;
    }

    /**
     * Each call makes a new random UUID and stores it in the shared SessionState, replacing the
     * previous session's id.
     */
    private void logSessionId() {
        UUID sessionId = UUID.randomUUID();
        SessionState.getInstance().setSessionId(sessionId.toString());
        this.logger.debug(new StringBuilder(strings[19]).append(sessionId.toString()).toString());
    }

    @Override
    public void initialize(final LifecycleListener listener, final ProgressMonitor monitor,
                           final StartupProgress progress) {
        // A null listener is rejected before it is stored or anything is initialized.
        if (listener == null) {
            throw new IllegalArgumentException(strings[2]);
        }
        this.callback = listener;
        SessionState state = SessionState.getInstance();
        String baseUrl = state.getBaseUrl();
        // All steps share one try block: the first one that throws skips the rest, and the failure
        // is logged with EC_B5_003 and reported through onServiceStopped(false, message) rather
        // than thrown to the caller.
        try {
            this.cacheManager.initialize(baseUrl);
            // This installs a JVM-wide default handler, so uncaught exceptions on any thread reach
            // the CrashReporter built around this adapter.
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(this));
            StartupManager.initialize(monitor, null);
            state.setDatabase(DatabaseProvider.getDatabase());
            // The data access factory is registered only when the service locator has none, so
            // calling initialize again does not register a second one.
            if (this.eventBus.getService(DataAccessFactory.class) == null) {
                ServiceLocator.register(state.getDataAccessFactory(), DataAccessFactory.class);
                this.logger.debug(strings[0]);
            }
            LifecycleHandlerImpl handler = new LifecycleHandlerImpl();
            // The handle is kept so shutdown can unregister this lifecycle handler.
            this.registration = this.eventBus.registerService(handler, LifecycleHandler.class);
            StorageSetup.initialize();
            LoggingHandler.applicationStarted();
        } catch (Exception exception) {
            String errorMessage = exception.getMessage();
            this.logger.error(AdapterConstants.EC_B5_003, new StringBuilder(strings[1]).append(
                    errorMessage).toString(), exception);
            this.eventListener.onServiceStopped(false, errorMessage);
        }
    }

    @Override
    public ClientContext prepare(final FileDownloaderFactory factory,
                           final ProgressMonitor monitor) throws ServiceAdapterException {
        // One sync context is shared by the pre-start task, the synchronization and the post-start
        // task, so each later step sees what the earlier ones did with it.
        SyncContext progress = SyncContexts.create();
        new PreStartTask(progress).run();
        LocalBlobRepository repository = LocalDatabase.getBlobRepository();
        DownloadInjectorHolder filesystem = new DownloadInjectorHolder(repository, factory);
        FileStore fileDesc = filesystem.getFileStore();
        // Paused downloads resume only when the connection info reports a network; otherwise they
        // stay pending and synchronization goes on anyway.
        if (this.sessionHandler.isNetworkAvailable()) {
            filesystem.getDownloader().resume(monitor);
        }
        StartupManager.synchronize(progress, monitor);
        new PostStartTask(progress).run();
        new ClientEventConfigurator().configure(this.config);
        new CleanupTask().run();
        DeviceCleanup.getInstance().start();
        // The equipment handler and the equipment session share the adapter cache, which is
        // activated only after the context has started.
        EquipmentHandler equipment = new EquipmentHandler(this.adapterCache);
        EquipmentSession equipmentSession = new EquipmentSession(this.adapterCache);
        DeviceSessionManager deviceManager = new DeviceSessionManager(
                                                                      equipment, equipmentSession);
        this.session = new ClientContext(equipment, equipmentSession,
                                                deviceManager, this.client, fileDesc);
        this.session.start();
        // The cache is activated last, after the session has started; shutdown deactivates it
        // again.
        this.adapterCache.activate();
        return this.session;
    }

    @Override
    public boolean checkProxy(final ServerInfo pattern,
                              final ProxyListener callback,
                              final boolean exclusive) {
        boolean exit = ServiceSettings.disabled;
        // The locator returns an untyped list, so each element is cast to ProxyFinder as it is
        // copied into the array below.
        List objectList = ServiceLocator.getServices(ProxyFinder.class);
        if (objectList == null) {
            return false;
        }
        ProxyFinder[] proxyList = new ProxyFinder[objectList.size()];
        int index = 0;
        boolean checkBounds = !exit;
        // While ServiceSettings.disabled is false the loop copies each finder by index and then,
        // once index equals the array length, does the proxy check and returns; with two finders,
        // indices 0 and 1 are copied and at index 2 the check runs.
        while (true) {
            if (checkBounds) {
                if (index < proxyList.length) {
                    checkBounds = false;
                    continue;
                }
                if (!exit) {
                    ProxyManager proxyManager = ProxyManagers.getInstance().getManager();
                    URL[] servers = new URL[]{pattern.getUrl()};
                    ConnectivityCheck listener;
                    // In exclusive mode the servers to test come from preferences, falling back to
                    // the pattern's single URL when loadServerUrls returns null, and availability
                    // is judged by ServiceAvailabilityCheck; otherwise only the pattern URL is
                    // tested through PatternNetworkCheck.
                    if (exclusive) {
                        logger.info(strings[16]);
                        URL[] serverUrls = loadServerUrls();
                        if (serverUrls != null) {
                            servers = serverUrls;
                        }
                        listener = new ServiceAvailabilityCheck(this);
                    } else {
                        logger.info(strings[15]);
                        listener = new PatternNetworkCheck(this, pattern);
                    }
                    // The check must be installed on the ConnectivityService before the checker is
                    // fetched and before the proxy is resolved, because isConnected below
                    // evaluates through it.
                    ConnectivityService.getInstance().setCheck(listener);
                    ConnectivityChecker connectionChecker = ConnectivityService.getInstance().getChecker();
                    proxyManager.configure(proxyList, servers);
                    proxyManager.setListener(callback);
                    ProxyConfiguration proxyResult = proxyManager.resolveConfiguration(strings[18]);
                    boolean result = connectionChecker.isConnected();
                    boolean direct = proxyResult.equals(ProxyConfiguration.CONFIG_DIRECT);
                    // Both operands are already evaluated booleans, so the non-short-circuit &
                    // acts like &&: the fallback runs only when resolution gave a direct
                    // configuration and no connection was found.
                    if (direct & !result) {
                        logger.info(strings[14]);
                        // Two configurations from the table are applied one after the other, and
                        // connectivity is checked once more; that second result is what the method
                        // returns.
                        proxyManager.useConfiguration(strings[18]);
                        proxyManager.useConfiguration(strings[13]);
                        result = connectionChecker.isConnected();
                        if (result) {
                            logger.info(strings[17]);
                        }
                    }
                    return result;
                }
            } else {
                proxyList[index] = (ProxyFinder) objectList.get(index);
            }
            index++;
            checkBounds = true;
        }
    }

    /**
     * Reads a primary and a secondary server URL from default-scope preferences and returns them
     * in that order, or null when either string is not a valid URL.
     */
    private URL[] loadServerUrls() {
        URL[] urls = null;
        IPreferencesService preferences = Platform.getPreferencesService();
        PreferenceKey primaryServer = new PreferenceKey(strings[10],
                strings[9], strings[12], new DefaultScope());
        PreferenceKey secondaryServer = new PreferenceKey(strings[6],
                strings[7], strings[8], new DefaultScope());
        String primaryUrlString = preferences.getString(primaryServer.getQualifier(),
                                                        primaryServer.getKey(),
                                                        (String)primaryServer.getDefaultValue(), null);
        // The secondary URL is parsed before the primary; if either is malformed the error is
        // logged with EC_B5_030 and null is returned, so a bad primary also throws away a good
        // secondary.
        try {
            String secondaryUrlString = preferences.getString(secondaryServer.getQualifier(),
                                                              secondaryServer.getKey(),
                                                              (String)secondaryServer.getDefaultValue(), null);
            URL secondaryUrl = new URL(secondaryUrlString);
            URL primaryUrl = new URL(primaryUrlString);
            urls = new URL[]{primaryUrl, secondaryUrl};
        } catch (MalformedURLException e) {
            this.logger.error(AdapterConstants.EC_B5_030, strings[11], e);
        }
        return urls;
    }

    /**
     * Opens a connection through Connections and lets a ConnectionConfigurator set it up; shutdown
     * later closes every connection with Connections.closeAll.
     */
    void configureService() {
        Connection connection = Connections.open();
        new ConnectionConfigurator(connection).configure();
    }

    @Override
    public void shutdown(final boolean activeSession) {
        // A second call, before startSession clears the flag, only logs and returns, so the
        // teardown below runs once per session.
        if (this.started) {
            this.logger.info(strings[4]);
            return;
        }
        this.started = true;
        this.logger.info(strings[5]);
        // Events are drained from the listeners before the session stops, and are added to the
        // session's report further down.
        List<ClientEvent> droppedEvents = drainEvents();
        ClientEventService.getInstance().setActiveSession(activeSession);
        // The report is taken from the session before it is stopped and set to null, because it is
        // needed after SessionState has been reset.
        ClientEventReport cache = null;
        if (this.session != null) {
            cache = this.session.getClientEventReport();
            this.session.stop();
            this.session.getTaskRunner().deactivate();
        }
        this.session = null;
        if (this.adapterCache != null) {
            this.adapterCache.deactivate();
        }
        if (ConnectionMonitor.isRunning()) {
            ConnectionMonitor.stop();
        }
        SessionState.getInstance().reset();
        // Events, error counts and sending all depend on a session having been prepared; with no
        // session the dropped events are thrown away.
        if (cache != null) {
            cache.addEvents(droppedEvents);
            ErrorCodeCounter counter = LoggingHandler.getErrorCodeCounter();
            // The counts are read before the counter is reset, so this report holds them and the
            // next session starts from zero.
            Map summary = counter.getCounts();
            counter.reset();
            cache.setErrorCounts(summary);
            sendClientEvents(cache);
        }
        // A failing StartupManager shutdown is logged as fatal with EC_B5_01E but does not stop
        // the rest of the teardown.
        try {
            StartupManager.shutdown();
        } catch (ServiceAdapterException e) {
            this.logger.fatal(AdapterConstants.EC_B5_01E, strings[3], e);
        }
        if (this.registration != null) {
            this.registration.unregister();
            this.registration = null;
        }
        Connections.closeAll();
        this.cacheManager.close();
        // The listener is told last, after connections and cache are closed, and is then cleared
        // so it is told only once.
        if (this.callback != null) {
            this.callback.onShutdown();
            this.callback = null;
        }
    }

    /**
     * The event service is flushed first; the report is sent only if the service then says it is
     * online, so when offline it is not sent here.
     */
    private void sendClientEvents(final ClientEventReport cache) {
        ClientEventService clientInterface = ClientEventService.getInstance();
        clientInterface.flush();
        boolean online = clientInterface.isOnline();
        if (online) {
            ClientEventSender.create(cache).send();
        }
    }

    @Override
    public StatusProvider createHandler() {
        return new ServiceStatus();
    }

    @Override
    public DataProvider createDataProvider() {
        // A new RegistrationAdapter is made on each call, separate from the one registered with
        // the service locator in the constructor.
        return new RegistrationAdapter(this.config.getApplicationId());
    }

    @Override
    public ConnectionInfo getHandler() {
        // Always the same ConnectionInfoProvider made in the constructor; prepare also asks it
        // whether the network is available.
        return this.sessionHandler;
    }

    private void logStartup() {
        logger.debug(strings[20]);
        ConnectionMonitor.start();
    }

    @Override
    public SettingsStore createStore() {
        return new ServiceSettings();
    }

    @Override
    public synchronized void addListener(final ClientEventSource clientEventListener) {
        // Duplicates, judged by equals, are ignored, so each source adds its events to a drain at
        // most once.
        if (!this.listeners.contains(clientEventListener)) {
            this.listeners.add(clientEventListener);
        }
    }

    @Override
    public synchronized void clearListeners() {
        this.listeners.clear();
    }

    /**
     * Collects the events of every registered source in registration order without removing the
     * sources; with two sources holding 3 and 2 events the list has 5. It is synchronized with
     * addListener and clearListeners, so the list cannot change during iteration.
     */
    synchronized List<ClientEvent> drainEvents() {
        boolean exit = ServiceSettings.disabled;
        List clientEvents = new ArrayList<ClientEvent>();
        Iterator<ClientEventSource> iterator = this.listeners.iterator();
        boolean checkNext = !exit;
        while (true) {
            Object source;
            if (checkNext) {
                if (iterator.hasNext()) {
                    checkNext = false;
                    continue;
                }
                source = clientEvents;
                if (!exit) {
                    return (List) source;
                }
            } else {
                source = iterator.next();
            }
            clientEvents.addAll(((ClientEventSource) source).getClientEvents());
            checkNext = true;
        }
    }

    /**
     * Static accessor that gives the logger of the given adapter to code holding only an instance
     * reference.
     */
    static LoggerInterface getLogger(final ServiceAdapter outer) {
        return outer.logger;
    }

    // Decodes the string table used by this class.
    static {
        // Thirty-one slots, matching the indices 0 to 30 used by the methods above.
        String[] decoded = new String[31];
        int slot = 0;
        String encoded = "";
        // The case counter starts at -1, so the first text goes to the default branch and slot 0;
        // each later case k stores into slot k plus 1, up to case 29 for slot 30.
        int nextCase = -1;
        decode: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int state;
            // A one-character text starts straight in the transform state; longer ones first pass
            // the length check in state 1, which hands over to state 0 until every character is
            // done.
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    int workIndex = position;
                    while (true) {
                        char current = chars[workIndex];
                        int key;
                        // The key cycles through five fixed values by position; for example
                        // position 7 gives 7 % 5 = 2 and key 78.
                        switch (position % 5) {
                            case 0:
                                key = 19;
                                break;
                            case 1:
                                key = 100;
                                break;
                            case 2:
                                key = 78;
                                break;
                            case 3:
                                key = 93;
                                break;
                            default:
                                key = 27;
                                break;
                        }
                        // Each character is XORed with its key in place, and the position moves
                        // forward by one per pass.
                        chars[workIndex] = (char) (current ^ key);
                        position++;
                        if (length != 0) {
                            break;
                        }
                        workIndex = length;
                    }
                    state = 1;
                    continue;
                }
                if (length <= position) {
                    // The finished text is interned and stored, then the slot and case are set for
                    // the next entry before the outer loop restarts.
                    String value = new String(chars).intern();
                    switch (currentCase) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue decode;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue decode;
                        case 2:
                            decoded[slot] = value;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue decode;
                        case 3:
                            decoded[slot] = value;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue decode;
                        case 4:
                            decoded[slot] = value;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue decode;
                        case 5:
                            decoded[slot] = value;
                            slot = 7;
                            encoded = "";
                            nextCase = 6;
                            continue decode;
                        case 6:
                            decoded[slot] = value;
                            slot = 8;
                            encoded = "";
                            nextCase = 7;
                            continue decode;
                        case 7:
                            decoded[slot] = value;
                            slot = 9;
                            encoded = "";
                            nextCase = 8;
                            continue decode;
                        case 8:
                            decoded[slot] = value;
                            slot = 10;
                            encoded = "";
                            nextCase = 9;
                            continue decode;
                        case 9:
                            decoded[slot] = value;
                            slot = 11;
                            encoded = "";
                            nextCase = 10;
                            continue decode;
                        case 10:
                            decoded[slot] = value;
                            slot = 12;
                            encoded = "";
                            nextCase = 11;
                            continue decode;
                        case 11:
                            decoded[slot] = value;
                            slot = 13;
                            encoded = "";
                            nextCase = 12;
                            continue decode;
                        case 12:
                            decoded[slot] = value;
                            slot = 14;
                            encoded = "";
                            nextCase = 13;
                            continue decode;
                        case 13:
                            decoded[slot] = value;
                            slot = 15;
                            encoded = "";
                            nextCase = 14;
                            continue decode;
                        case 14:
                            decoded[slot] = value;
                            slot = 16;
                            encoded = "";
                            nextCase = 15;
                            continue decode;
                        case 15:
                            decoded[slot] = value;
                            slot = 17;
                            encoded = "";
                            nextCase = 16;
                            continue decode;
                        case 16:
                            decoded[slot] = value;
                            slot = 18;
                            encoded = "";
                            nextCase = 17;
                            continue decode;
                        case 17:
                            decoded[slot] = value;
                            slot = 19;
                            encoded = "";
                            nextCase = 18;
                            continue decode;
                        case 18:
                            decoded[slot] = value;
                            slot = 20;
                            encoded = "";
                            nextCase = 19;
                            continue decode;
                        case 19:
                            decoded[slot] = value;
                            slot = 21;
                            encoded = "";
                            nextCase = 20;
                            continue decode;
                        case 20:
                            decoded[slot] = value;
                            slot = 22;
                            encoded = "";
                            nextCase = 21;
                            continue decode;
                        case 21:
                            decoded[slot] = value;
                            slot = 23;
                            encoded = "";
                            nextCase = 22;
                            continue decode;
                        case 22:
                            decoded[slot] = value;
                            slot = 24;
                            encoded = "";
                            nextCase = 23;
                            continue decode;
                        case 23:
                            decoded[slot] = value;
                            slot = 25;
                            encoded = "";
                            nextCase = 24;
                            continue decode;
                        case 24:
                            decoded[slot] = value;
                            slot = 26;
                            encoded = "";
                            nextCase = 25;
                            continue decode;
                        case 25:
                            decoded[slot] = value;
                            slot = 27;
                            encoded = "";
                            nextCase = 26;
                            continue decode;
                        case 26:
                            decoded[slot] = value;
                            slot = 28;
                            encoded = "";
                            nextCase = 27;
                            continue decode;
                        case 27:
                            decoded[slot] = value;
                            slot = 29;
                            encoded = "";
                            nextCase = 28;
                            continue decode;
                        case 28:
                            decoded[slot] = value;
                            slot = 30;
                            encoded = "";
                            nextCase = 29;
                            continue decode;
                        case 29:
                            decoded[slot] = value;
                            // The last case stores slot 30 and leaves the outer loop, so every
                            // slot is written exactly once, in order from 0 to 30.
                            break decode;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
        // The field is assigned only after the whole table is built, so no method sees a partly
        // filled table.
        strings = decoded;
    }
}
