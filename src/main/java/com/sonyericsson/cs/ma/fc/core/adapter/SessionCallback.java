/*
 * Listens for the service stopping. On a stop it shuts the owning ServiceAdapter down, configures
 * the service again when the stop is recoverable, and then passes the extras to an optional stop
 * listener.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.context.ServiceStopListener;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceStateListener;

/**
 * {@link ServiceStateListener} implementation
 *
 *
 */
class SessionCallback implements ServiceStateListener {
    final ServiceAdapter owner;
    private final ServiceStopListener callback;

    /**
     * Constructor
     *
     * @param owner {@link ServiceAdapter}
     * @param callback {@link ServiceStopListener}
     */
    private SessionCallback(ServiceAdapter owner, ServiceStopListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onServiceStopped(boolean isRecoverable, String extras) {
        // Shutdown always runs first, so reconfiguration starts from a stopped adapter and the
        // listener is told only after both steps.
        owner.shutdown(false);
        if (isRecoverable) {
            owner.configureService();
        }
        // The listener is optional; with a null listener the stop is still handled but nobody is
        // notified.
        if (callback != null) {
            callback.onStopped(extras);
        }
    }

    /**
     * The extra argument is ignored; this constructor lets same-package code reach the private
     * two-argument constructor.
     */
    SessionCallback(ServiceAdapter owner, ServiceStopListener callback, SessionCallback unused) {
        this(owner, callback);
    }
}
