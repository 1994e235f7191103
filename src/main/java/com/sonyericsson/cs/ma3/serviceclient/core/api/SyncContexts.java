/*
 * Makes SyncContext instances whose only effect is an info log line per reported part.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.api;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

/**
 * Creates synchronization contexts.
 */
public final class SyncContexts {

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    private SyncContexts() {
    }

    /**
     * @return a context that logs the parts of the synchronization
     */
    public static SyncContext create() {
        // Logs the part's class name, followed by a space and the failure's text when there is
        // one, so a part that ran logs the bare name.
        return (part, failure) -> LOGGER.info(part.getName() + (failure == null ? "" : " " + failure));
    }
}
