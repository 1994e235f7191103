package com.sonyericsson.cs.service;

import java.util.List;

import org.osgi.framework.ServiceRegistration;

/**
 * Interface for handling OSGi services.
 */
public interface ServiceLocator {

    /**
     * Registers a service at the OSGi service registry.
     * 
     * @param service
     *        The service instance.
     * @param type
     *        The service type.
     * @return The registration to unregister the service later.
     */
    ServiceRegistration registerService(Object service, Class<?> type);

    /**
     * Gets a (first) service of the given type.
     * 
     * @param <T>
     * @param type
     * @return The service instance or <code>null</code> if not found or not yet registered.
     */
    <T> T getService(Class<T> type);

    /**
     * Gets all services of the given type.
     * 
     * @param <T>
     * @param type
     * @return A list with zero ore more elements.
     * @throws IllegalStateException
     *         when the bundle context is yet not initialized.
     */
    <T> List<T> getServices(Class<T> type);

    /**
     * Gets all services of the given type.
     * 
     * @param <T>
     * @param type
     * @param filter
     *        <code>Null</code> to get them all.
     * @return A list with zero ore more elements.
     * @throws IllegalArgumentException
     *         when the filter is invalid.
     */
    <T> List<T> getServicesByFilter(Class<T> type, String filter);
}
