/*
 * Sends debug messages to a logger from LoggingHandler, each one prefixed with the component text
 * given at construction.
 */
package com.sonyericsson.cs.common.log;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * The logger of a component.
 */
public class ComponentLogger {

    private final String component;
    private final LoggerInterface logger = LoggingHandler.createLogger();

    public ComponentLogger(final String component) {
        this.component = component;
    }

    public void debug(final String message) {
        // No separator is added, so component "A2" and message "start" log "A2start".
        logger.debug(component + message);
    }
}
