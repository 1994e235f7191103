/*
 * Its run flushes the ClientEventService singleton, after which EventCache.load can take the
 * flushed events for the report.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContext;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ClientEventService;

/**
 * Runs around the synchronization with the server.
 */
class PreStartTask implements Runnable {

    private final SyncContext context;

    PreStartTask(final SyncContext context) {
        this.context = context;
    }

    public void run() {
        ClientEventService.getInstance().flush();
    }
}
