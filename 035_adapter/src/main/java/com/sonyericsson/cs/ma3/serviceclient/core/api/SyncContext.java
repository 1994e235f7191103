package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Bookkeeping of one synchronization with the server.
 */
public interface SyncContext {
}
