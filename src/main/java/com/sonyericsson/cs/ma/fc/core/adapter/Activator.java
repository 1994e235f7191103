/*
 * On bundle start, builds a ServiceAdapter and registers it under the ServiceClientAdapter class
 * name; stop unregisters it. The adapter gets a ClientConfiguration named after the bundle's
 * symbolic name and version, a callback that logs whatever onStopped receives, and a
 * BundleServiceLocator for the same symbolic name.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.service.ServiceClientAdapter;
import com.sonyericsson.cs.ma.fc.core.service.ClientCallback;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientInfo;
import com.sonyericsson.cs.service.BundleServiceLocator;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts the adapter with the program: creates the service adapter of the program's bundle and registers it as the
 * service client adapter; the application drives it from its initialization to its shutdown.
 */
public class Activator implements BundleActivator {

    private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

    /**
     * Set by start and used by stop, so stop relies on start having registered first.
     */
    private ServiceRegistration registration;

    public void start(final BundleContext context) {
        final Bundle bundle = context.getBundle();
        final ClientConfiguration config = new ClientConfiguration(bundle.getSymbolicName(),
                new ClientInfo(bundle.getVersion().toString()), 0, true);
        final ClientCallback callback = new ClientCallback() {
            public void onStopped(final String extras) {
                // String.valueOf writes null extras as the text null instead of failing.
                LOGGER.info(String.valueOf(extras));
            }
        };
        // Registered by class-name string with no properties, so lookups must use that same name.
        registration = context.registerService(ServiceClientAdapter.class.getName(),
                new ServiceAdapter(config, false, callback, new BundleServiceLocator(bundle.getSymbolicName())), null);
    }

    public void stop(final BundleContext context) {
        registration.unregister();
    }
}
