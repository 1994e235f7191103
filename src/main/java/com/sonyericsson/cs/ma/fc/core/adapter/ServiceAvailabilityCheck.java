/*
 * A network condition that holds exactly when the service client's shared state reports that the
 * service is available.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.network.check.NetworkCondition;

/**
 * {@link NetworkCondition} implementation
 *
 *
 */
class ServiceAvailabilityCheck implements NetworkCondition {
    final ServiceAdapter owner;

    /**
     * Constructor
     *
     * @param owner {@link ServiceAdapter}
     */
    ServiceAvailabilityCheck(ServiceAdapter owner) {
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isSatisfied() {
        // Static query made on every call, with no caching.
        return com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceClientState.isAvailable();
    }
}
