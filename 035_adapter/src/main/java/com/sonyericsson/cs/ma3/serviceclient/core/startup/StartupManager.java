package com.sonyericsson.cs.ma3.serviceclient.core.startup;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.ServiceAdapterException;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContext;

/**
 * Starts the service client and synchronizes it with the server.
 */
public final class StartupManager {

    private static boolean initialized;
    private static int synchronizations;

    private StartupManager() {
    }

    public static synchronized void initialize(final ProgressMonitor monitor, final Object context) {
        initialized = true;
    }

    public static synchronized void synchronize(final SyncContext context, final ProgressMonitor monitor) {
        if (initialized) {
            synchronizations++;
        }
    }

    public static synchronized int getSynchronizations() {
        return synchronizations;
    }

    public static synchronized void shutdown() throws ServiceAdapterException {
        if (!initialized) {
            throw new ServiceAdapterException("");
        }
        initialized = false;
    }
}
