/*
 * Starts and stops the device manager on behalf of the core. activate may build a node filter that
 * decides which device nodes to accept, may capture the pause and after-sync state from
 * StateHelper, and then activates DeviceManagerController with the default settings. deactivate
 * stops the controller and resets both the state helper and the shared connection manager. Log
 * texts come from a static array decoded at class initialization, and the logger is created in the
 * same static block.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.devicemanager.context.DeviceManagerContext;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connection.ConnectionManager;
import com.sonyericsson.cs.ma.fc.core.context.ActivationResult;
import com.sonyericsson.cs.ma.fc.core.context.DeviceLifecycle;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageEventLogger;
import com.sonyericsson.cs.ma3.serviceclient.core.config.DeviceManagerSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;

/**
 * {@link DeviceLifecycle} implementation
 *
 *
 */
class DeviceManagerActivator implements DeviceLifecycle {
    /**
     * Assigned at the end of the static initializer, after the strings are decoded.
     */
    private static final LoggerInterface logger;

    private final DeviceManagerContext context;
    private final UsageEventLogger usageLogger;
    private final ConnectionManager connector;
    private final StateHelper stateHelper;

    /**
     * Constructor
     *
     * @param context {@link DeviceManagerContext}
     * @param stateHelper {@link StateHelper}
     * @param usageLogger {@link UsageEventLogger}
     * @param connector {@link ConnectionManager}
     */
    DeviceManagerActivator(DeviceManagerContext context, StateHelper stateHelper, UsageEventLogger usageLogger,
            ConnectionManager connector) {
        this.context = context;
        this.stateHelper = stateHelper;
        this.usageLogger = usageLogger;
        this.connector = connector;
    }

    public ActivationResult activate(boolean checkCapability, boolean allowNoResponse, boolean checkState) {
        // Logs all three flags, using decoded strings 3, 1 and 2 as their labels.
        logger.debug(new StringBuilder().append(strings[3]).append(checkCapability)
                .append(strings[1]).append(allowNoResponse).append(strings[2]).append(checkState).toString());
        DeviceNodeFilter deviceNodeFilter = null;
        // A filter is built only when capability must be checked or nodes that give no response
        // are refused. With checkCapability false and allowNoResponse true, the controller is
        // given a null filter.
        if (checkCapability || !allowNoResponse) {
            DeviceNodeHandler deviceNodeHandler = new DeviceNodeHandler(usageLogger);
            // The handler is initialized before the filter receives it, because the filter passes
            // rejected nodes to it.
            deviceNodeHandler.initialize();
            deviceNodeFilter = new DeviceNodeFilter(this, allowNoResponse, checkCapability, deviceNodeHandler);
        }

        boolean isPaused = false;
        boolean afterSync = false;
        // When checkState is false both values stay false. For example, with checkState true, a
        // StateHelper that is not running and is after sync, the result is ActivationResult(true,
        // true); the constructor takes afterSync first and isPaused second.
        if (checkState) {
            isPaused = !stateHelper.isRunning();
            afterSync = stateHelper.isAfterSync();
        }

        // Default settings are fetched on every activation and are not stored.
        DeviceManagerSettings settings = DeviceManagerSettings.getDefault();
        DeviceManagerController.activate(context, settings, deviceNodeFilter);
        return new ActivationResult(afterSync, isPaused);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deactivate() {
        // Uses decoded string 0.
        logger.debug(strings[0]);
        // The controller is stopped first, and only then are the state helper and the connector
        // reset.
        DeviceManagerController.deactivate();
        stateHelper.reset();
        connector.reset();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isActive() {
        // Reports the controller's static state, not anything held by this instance.
        return DeviceManagerController.isActive();
    }

    /**
     * Indices 0 to 3 are used: 0 in deactivate and 1, 2 and 3 in activate.
     */
    private static final String[] strings;

    static {
        // Decodes the XOR-obfuscated strings
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 85;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 86;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
        // Created after the strings, inside the same class initialization.
        logger = LoggingHandler.createLogger();
    }
}
