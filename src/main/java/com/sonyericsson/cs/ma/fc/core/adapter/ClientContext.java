/*
 * Holds the adapter's shared components and serves them through both the CoreContext and
 * EquipmentContext interfaces. The constructor stores the injected connector, session manager,
 * device session manager, service client and device handler, builds the logger, gateway, usage
 * logger and product adapter, and loads the event cache. start() runs initDependencies, which
 * creates the remaining providers, registers each with the gateway under its interface type, and
 * fills the deviceLifecycle and instructionHandler fields. Those two getters, getTaskRunner and
 * the procedure registry's lookups therefore only return usable objects after start. stop()
 * unregisters the device session manager's service and clears the gateway.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.common.log.ComponentLogger;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.cache.EventCache;
import com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log.UsageEventLoggerUtil;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connection.ConnectionManager;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.CachedPresentationProvider;
import com.sonyericsson.cs.ma.fc.core.adapter.cache.BlobFileAdapter;
import com.sonyericsson.cs.ma.fc.core.adapter.devicemanager.context.DeviceManagerContext;
import com.sonyericsson.cs.ma.fc.core.adapter.product.ProductAdapter;
import com.sonyericsson.cs.ma.fc.core.adapter.instruction.ProductInstructionProvider;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.context.CoreContext;
import com.sonyericsson.cs.ma.fc.core.equipment.cleanup.EquipmentCleanup;
import com.sonyericsson.cs.ma.fc.core.equipment.session.SessionRegistry;
import com.sonyericsson.cs.ma.fc.core.provider.DeviceHandler;
import com.sonyericsson.cs.ma.fc.core.provider.PresentationProvider;
import com.sonyericsson.cs.ma.fc.domain.product.ProductRepository;
import com.sonyericsson.cs.ma.fc.localdb.LocalDatabase;
import com.sonyericsson.cs.ma.fc.localdb.extension.ExtensionFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.handler.extension.ExtensionService;
import com.sonyericsson.cs.ma3.serviceclient.core.handler.extension.ExtensionServiceImpl;

/**
 * Holds the adapter's components and registers them with the gateway
 *
 *
 */
class ClientContext implements CoreContext, com.sonyericsson.cs.ma.fc.core.context.EquipmentContext {

    /**
     * Component name
     */
    private static final String L;

    private final com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceClient serviceClient;
    private final DeviceSessionManager database;
    private final ComponentLogger logger;
    private final ConnectionManager connector;
    private final EventCache eventCache;
    private final DependencyGateway gateway;
    private final com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager sessionManager;
    private final DeviceHandler deviceHandler;
    /**
     * Not final because it is assigned only in initDependencies, so it stays null until start()
     * has run and is replaced on every later start.
     */
    private com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle deviceLifecycle;
    /**
     * Created in the constructor and returned by getProductRepository and getProductRegistry;
     * initDependencies registers a separate ProductAdapter instance with the gateway, so the two
     * are different objects.
     */
    private final ProductAdapter productRegistry;
    private final com.sonyericsson.cs.ma.fc.domain.usage.UsageEventLogger usageLogger;
    /**
     * Assigned only in initDependencies, so it is null before start(); getProcedureRegistry reads
     * it at lookup time rather than when the registry is created.
     */
    private com.sonyericsson.cs.ma.fc.core.instruction.InstructionHandler instructionHandler;

    /**
     * Constructor
     *
     * @param connector {@link ConnectionManager}
     * @param sessionManager {@link com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager}
     * @param database {@link DeviceSessionManager}
     * @param serviceClient {@link com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceClient}
     * @param deviceHandler {@link DeviceHandler}
     */
    ClientContext(ConnectionManager connector, com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager sessionManager,
            DeviceSessionManager database, com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceClient serviceClient,
            DeviceHandler deviceHandler) {
        this.sessionManager = sessionManager;
        this.connector = connector;
        this.database = database;
        this.serviceClient = serviceClient;
        this.deviceHandler = deviceHandler;

        // L is filled by the static initializer, which runs when the class is initialized and so
        // before any constructor, meaning the name is ready here.
        logger = new ComponentLogger(L);
        // The gateway takes the logger, so the logger has to be built first.
        gateway = new DependencyGateway(logger);
        usageLogger = new UsageEventLoggerUtil(L);

        productRegistry = new ProductAdapter();
        eventCache = new EventCache();
        // The cache is loaded at construction, so getEventCache and getClientEventReport work
        // before start() is called.
        eventCache.load();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isServiceClientConnected() {
        return serviceClient.isConnected();
    }

    /**
     * {@inheritDoc}
     */
    public com.sonyericsson.cs.ma.fc.core.equipment.connector.Connector getConnector() {
        return connector;
    }

    /**
     * {@inheritDoc}
     */
    public com.sonyericsson.cs.ma.fc.core.equipment.session.SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * {@inheritDoc}
     */
    public com.sonyericsson.cs.ma.fc.domain.product.ProductRepository getProductRepository() {
        return productRegistry;
    }

    /**
     * {@inheritDoc}
     */
    public SessionRegistry getSessionRegistry() {
        // Asks the device session manager on every call instead of caching the result, so callers
        // get whatever registry it holds at that moment.
        return database.getSessionRegistry();
    }

    /**
     * Starts the context: creates the adapter's components and registers them
     */
    void start() {
        // Each call builds fresh component instances and overwrites deviceLifecycle and
        // instructionHandler with the new ones.
        initDependencies();
    }

    /**
     * Stops the context
     */
    void stop() {
        shutdown();
    }

    /**
     * @return the report of the client events
     */
    com.sonyericsson.cs.ma.fc.core.adapter.clientevent.report.ClientEventReport getClientEventReport() {
        return eventCache.getReport();
    }

    /**
     * @return the runner of the device tasks: the device manager
     */
    com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle getTaskRunner() {
        // Returns the same object as getDeviceLifecycle, and is null until start() has run.
        return deviceLifecycle;
    }

    /**
     * Unregisters from the device session manager and clears the gateway
     */
    void shutdown() {
        database.unregisterService();
        // Neither field set by initDependencies is reset here, so after stop the lifecycle and
        // instruction getters still return the old objects.
        gateway.clear();
    }

    /**
     * @return the event cache
     */
    EventCache getEventCache() {
        return eventCache;
    }

    /**
     * {@inheritDoc}
     */
    public com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle getDeviceLifecycle() {
        return deviceLifecycle;
    }

    /**
     * {@inheritDoc}
     */
    public com.sonyericsson.cs.ma.fc.core.instruction.InstructionHandler getInstructionHandler() {
        return instructionHandler;
    }

    /**
     * Alias that delegates to getDeviceLifecycle.
     */
    public com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle getDeviceManager() {
        return getDeviceLifecycle();
    }

    /**
     * Alias that delegates to getProductRepository, which returns the adapter created in the
     * constructor.
     */
    public com.sonyericsson.cs.ma.fc.domain.product.ProductRepository getProductRegistry() {
        return getProductRepository();
    }

    /**
     * @return the products' update procedures: their instruction sets
     */
    public com.sonyericsson.cs.ma.fc.core.procedure.ProcedureRegistry getProcedureRegistry() {
        // The lambda reads the field and casts it each time a lookup runs. Before start() the
        // field is null and a lookup throws NullPointerException. The cast also requires the
        // handler to implement InstructionProvider.
        return product -> ((com.sonyericsson.cs.ma.fc.core.instruction.InstructionProvider) instructionHandler)
                .getInstructions(product);
    }

    /**
     * {@inheritDoc}
     */
    public DeviceHandler getDeviceHandler() {
        return deviceHandler;
    }

    /**
     * Creates the adapter's components and registers them with the gateway
     */
    void initDependencies() {
        // Captures the flag on entry, so the toggle at the end inverts the value the method
        // started with.
        boolean flag = AdapterFlags.flowFlag;

        // Wraps the DeviceCleanup singleton so it can be registered as the EquipmentCleanup
        // service.
        com.sonyericsson.cs.ma.fc.core.adapter.equipment.cleanup.EquipmentCleanupAdapter equipmentAdapter
                = new com.sonyericsson.cs.ma.fc.core.adapter.equipment.cleanup.EquipmentCleanupAdapter(
                        com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup.getInstance());

        ProductAdapter productAdapter = new ProductAdapter();
        // Kept in a field as well as registered, so getInstructionHandler and getProcedureRegistry
        // see the same instance the gateway holds.
        instructionHandler = new ProductInstructionProvider();

        // Each registration is keyed by an interface class, so consumers look components up by
        // interface rather than by implementation.
        gateway.register(equipmentAdapter, EquipmentCleanup.class);
        gateway.register(productAdapter, ProductRepository.class);
        gateway.register(instructionHandler, com.sonyericsson.cs.ma.fc.core.instruction.InstructionHandler.class);
        gateway.register(deviceHandler, DeviceHandler.class);

        com.sonyericsson.cs.ma.fc.core.provider.ClientProvider clientProvider = com.sonyericsson.cs.ma3.serviceclient.core.handler.client.ClientProviders.create();
        gateway.register(clientProvider, com.sonyericsson.cs.ma.fc.core.provider.ClientProvider.class);

        // The blob adapter, the extension service and the device activator all share the one usage
        // logger created in the constructor.
        BlobFileAdapter blobFileAdapter = new BlobFileAdapter(usageLogger);
        gateway.register(blobFileAdapter, com.sonyericsson.cs.ma.fc.core.provider.BlobFileProvider.class);

        gateway.register(new CachedPresentationProvider(), PresentationProvider.class);

        com.sonyericsson.cs.ma.fc.core.adapter.options.DefaultOptionsProvider optionsProvider = new com.sonyericsson.cs.ma.fc.core.adapter.options.DefaultOptionsProvider();
        gateway.register(optionsProvider, com.sonyericsson.cs.ma.fc.core.options.OptionsProvider.class);

        ExtensionServiceImpl serviceHandler = new ExtensionServiceImpl(
                        ExtensionFactory.getInstance(), LocalDatabase.getInstance(), usageLogger);
        gateway.register(serviceHandler, ExtensionService.class);

        // The device manager context wraps the same device session manager that getSessionRegistry
        // and shutdown use.
        DeviceManagerContext context = new DeviceManagerContext(database);
        StateHelper stateHelper = new StateHelper();

        // The activator gets the same connector that getConnector returns, so its deactivate
        // resets the connector that other callers see.
        deviceLifecycle = new DeviceManagerActivator(context, stateHelper, usageLogger, connector);
        gateway.register(deviceLifecycle, com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle.class);
        // AdapterFlags.flowFlag is read by DeviceNodeFilter when it decides on nodes in state 4.
        // With toggleFlag set, every run flips it: false on entry becomes true, and a second start
        // flips it back to false.
        if (AdapterConstants.toggleFlag) {
            AdapterFlags.flowFlag = !flag;
        }
    }

    static {
        // Decodes the XOR-obfuscated component name
        char[] chars = "".toCharArray();
        // Each character is combined by exclusive-or with a key chosen by its position modulo 5,
        // so the five keys repeat in a cycle along the string.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Runs once, when the class is initialized; interning makes every use of the name share a
        // single String instance.
        L = new String(chars).intern();
    }
}
