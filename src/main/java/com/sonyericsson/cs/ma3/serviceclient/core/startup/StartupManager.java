/*
 * Keeps static start-up state. initialize marks the manager as initialized, and shutdown requires
 * that mark and clears it. synchronize runs one script listing through the first registered
 * download service, reports the outcome for ScriptService to the given context, and increases the
 * counter only on success. All members lock on the class, so these steps never overlap.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.startup;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.common.exception.ServiceAdapterException;
import com.sonyericsson.cs.ma.download.DownloadInjectorHolder;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceLocator;
import com.sonyericsson.cs.ma.fc.core.script.ScriptService;
import com.sonyericsson.cs.ma3.serviceclient.core.api.SyncContext;

import java.util.Collections;

/**
 * Starts the service client and synchronizes it with the server: the start synchronization lists the scripts that
 * the server offers to every device, through the program's download.
 */
public final class StartupManager {

    private static boolean initialized;
    private static int synchronizations;

    private StartupManager() {
    }

    public static synchronized void initialize(final ProgressMonitor monitor, final Object context) {
        initialized = true;
    }

    /**
     * Runs the start synchronization, telling the context of each part; it counts when every part ran.
     */
    public static synchronized void synchronize(final SyncContext context, final ProgressMonitor monitor) {
        try {
            // An empty list is passed and the call's result is discarded, so only success or
            // failure matters here.
            ServiceLocator.getServices(DownloadInjectorHolder.class).get(0).getScriptService()
                    .listScripts(Collections.emptyList());
        } catch (final Exception | LinkageError e) {
            context.report(ScriptService.class, e);
            // Returning here skips both the success report and the counter increment.
            return;
        }
        context.report(ScriptService.class, null);
        synchronizations++;
    }

    /**
     * @return how many start synchronizations ran
     */
    public static synchronized int getSynchronizations() {
        return synchronizations;
    }

    public static synchronized void shutdown() throws ServiceAdapterException {
        if (!initialized) {
            // Calling shutdown before initialize, or twice in a row, throws.
            throw new ServiceAdapterException("");
        }
        initialized = false;
    }
}
