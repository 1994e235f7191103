/*
 * Sends each usage event to two places: an info line on a logger from LoggingHandler, and a
 * ClientEvent queued on the ClientEventService singleton for the server, stamped with the current
 * time in milliseconds. The component name is fixed per instance; key and value come with each
 * call.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageEventLogger;
import com.sonyericsson.cs.ma3.common.data.serviceclient.ClientEvent;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ClientEventService;

/**
 * Logs the usage events of a component.
 */
public class UsageEventLoggerUtil implements UsageEventLogger {

    private final String component;
    private final LoggerInterface logger = LoggingHandler.createLogger();

    public UsageEventLoggerUtil(final String component) {
        this.component = component;
    }

    /**
     * Logs the usage event and queues it as a client event for the server: its type the component, its name the
     * key, its details the value.
     */
    public void logUsage(final String key, final String value) {
        // The three strings are joined with no separator, so component "a", key "b" and value "c"
        // log as "abc".
        logger.info(component + key + value);
        ClientEventService.getInstance().add(new ClientEvent(component, key, value, System.currentTimeMillis()));
    }
}
