/*
 * Callback run when the adapter shuts down.
 */
package com.sonyericsson.cs.ma.fc.core.session;

/**
 * Told when the adapter shuts down.
 */
public interface LifecycleListener {

    void onShutdown();
}
