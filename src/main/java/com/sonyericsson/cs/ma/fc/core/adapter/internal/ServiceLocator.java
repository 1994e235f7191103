/*
 * Static helpers that register and look up OSGi services through the context of the bundle that
 * loaded this class. The context is fetched again on every call.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.internal;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers and finds services of the adapter's bundle.
 */
public final class ServiceLocator {

    private ServiceLocator() {
    }

    private static BundleContext context() {
        // Works only when a started bundle loaded this class; outside OSGi, getBundle gives null.
        return FrameworkUtil.getBundle(ServiceLocator.class).getBundleContext();
    }

    public static ServiceRegistration register(final Object service, final Class<?> type) {
        // Registers under the type's name with no properties; the returned registration is what
        // unregisters the service.
        return context().registerService(type.getName(), service, null);
    }

    public static <T> List<T> getServices(final Class<T> type) {
        final BundleContext context = context();
        final List<T> services = new ArrayList<T>();
        try {
            // A null filter matches every service of the type; the framework returns null rather
            // than an empty array when none exist, hence the substitution below.
            final ServiceReference[] references = context.getServiceReferences(type.getName(), null);
            for (ServiceReference reference : references == null ? new ServiceReference[0] : references) {
                services.add(type.cast(context.getService(reference)));
            }
        } catch (InvalidSyntaxException e) {
            // The filter is always null here; the checked exception is rethrown unchecked.
            throw new IllegalArgumentException(e);
        }
        return services;
    }
}
