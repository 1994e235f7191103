/*
 * Forwards rejected device nodes to the usage logger, but only once initialize has been called;
 * nodes rejected earlier are dropped. Each entry uses this class's simple name as key and the
 * node's string form, or "null", as value.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.domain.usage.UsageEventLogger;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Logs the device nodes that the device manager rejects.
 */
class DeviceNodeHandler {

    private final UsageEventLogger logger;
    private boolean initialized;

    DeviceNodeHandler(final UsageEventLogger logger) {
        this.logger = logger;
    }

    void initialize() {
        initialized = true;
    }

    void handleRejectedNode(final DeviceNode node) {
        if (initialized) {
            logger.logUsage(DeviceNodeHandler.class.getSimpleName(), String.valueOf(node));
        }
    }
}
