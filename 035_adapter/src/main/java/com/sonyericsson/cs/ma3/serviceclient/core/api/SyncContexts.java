package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Creates synchronization contexts.
 */
public final class SyncContexts {

    private SyncContexts() {
    }

    public static SyncContext create() {
        return new SyncContext() {
        };
    }
}
