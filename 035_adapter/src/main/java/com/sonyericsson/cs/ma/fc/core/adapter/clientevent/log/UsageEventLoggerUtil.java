package com.sonyericsson.cs.ma.fc.core.adapter.clientevent.log;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.usage.UsageEventLogger;

/**
 * Logs the usage events of a component.
 */
public class UsageEventLoggerUtil implements UsageEventLogger {

    private final String component;
    private final LoggerInterface logger = LoggingHandler.createLogger();

    public UsageEventLoggerUtil(final String component) {
        this.component = component;
    }

    public void logUsage(final String key, final String value) {
        logger.info(component + key + value);
    }
}
