package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.generic.progress.NullProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.service.ServiceClientAdapter;
import com.sonyericsson.cs.ma.fc.core.session.LifecycleListener;
import com.sonyericsson.cs.ma.fc.core.service.ClientCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientInfo;
import com.sonyericsson.cs.service.BundleServiceLocator;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts the adapter with the program: creates the service adapter of the program's bundle, initializes it and
 * registers it as the service client adapter.
 */
public class Activator implements BundleActivator {

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    private ServiceAdapter adapter;
    private ServiceRegistration registration;

    public void start(final BundleContext context) {
        final Bundle bundle = context.getBundle();
        final ClientConfiguration config = new ClientConfiguration(bundle.getSymbolicName(),
                new ClientInfo(bundle.getVersion().toString()), 0, true);
        final ClientCallback callback = new ClientCallback() {
            public void onStopped(final String extras) {
                LOGGER.info(String.valueOf(extras));
            }
        };
        adapter = new ServiceAdapter(config, false, callback, new BundleServiceLocator(bundle.getSymbolicName()));
        adapter.initialize(new LifecycleListener() {
            public void onShutdown() {
                LOGGER.debug(bundle.getSymbolicName());
            }
        }, new NullProgressMonitor(), null);
        registration = context.registerService(ServiceClientAdapter.class.getName(), adapter, null);
    }

    public void stop(final BundleContext context) {
        registration.unregister();
        adapter.shutdown(false);
    }
}
