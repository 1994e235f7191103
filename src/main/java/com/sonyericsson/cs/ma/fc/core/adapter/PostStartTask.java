/*
 * When run, flushes the shared ClientEventService singleton; EventCache.load then collects the
 * flushed events through takeFlushed.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContext;
import com.sonyericsson.cs.ma3.serviceclient.core.events.ClientEventService;

/**
 * Runs around the synchronization with the server.
 */
class PostStartTask implements Runnable {

    private final SyncContext context;

    PostStartTask(final SyncContext context) {
        this.context = context;
    }

    public void run() {
        ClientEventService.getInstance().flush();
    }
}
