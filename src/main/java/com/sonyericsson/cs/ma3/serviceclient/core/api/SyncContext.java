package com.sonyericsson.cs.ma3.serviceclient.core.api;

/**
 * Bookkeeping of one synchronization with the server: told of each of its parts.
 */
public interface SyncContext {

    /**
     * @param part the service that the part of the synchronization ran
     * @param failure why the part stopped, null if it ran
     */
    void report(Class<?> part, Throwable failure);
}
