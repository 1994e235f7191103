/*
 * Registers objects as OSGi services under their type's name, through the context of the bundle
 * that loaded this class, and keeps every registration so that clear can undo them all. Both
 * methods lock the instance, so clear never runs between a registration and its recording.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.common.log.ComponentLogger;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceRegistration;

/**
 * Registers the components as services, and unregisters them all on clear.
 */
class DependencyGateway {

    private final ComponentLogger logger;
    private final List<ServiceRegistration> registrations = new ArrayList<ServiceRegistration>();

    DependencyGateway(final ComponentLogger logger) {
        this.logger = logger;
    }

    synchronized void register(final Object component, final Class<?> type) {
        // Needs this class to come from an active OSGi bundle: otherwise getBundle or
        // getBundleContext returns null and this throws NullPointerException.
        registrations.add(FrameworkUtil.getBundle(DependencyGateway.class).getBundleContext()
                .registerService(type.getName(), component, null));
        logger.debug(type.getName());
    }

    synchronized void clear() {
        for (ServiceRegistration registration : registrations) {
            registration.unregister();
        }
        registrations.clear();
    }
}
