/*
 * Immutable holder of an update search's found services, its status and any extra details, filled
 * once by the constructor.
 */
package com.sonyericsson.cs.ma.fc.core.update;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;

import java.util.List;

/**
 * Result of a search for updates.
 */
public class UpdateSearchResult {

    private final List<ServiceItem> services;
    private final UpdateStatus status;
    /**
     * Untyped extra data; callers must know what type to cast it to.
     */
    private final Object details;

    public UpdateSearchResult(final List<ServiceItem> services, final UpdateStatus status, final Object details) {
        this.services = services;
        this.status = status;
        this.details = details;
    }

    /**
     * False for a null list as well as an empty one, so callers can check this before getServices.
     */
    public boolean hasServices() {
        return services != null && !services.isEmpty();
    }

    public List<ServiceItem> getServices() {
        return services;
    }

    public UpdateStatus getStatus() {
        return status;
    }

    public Object getDetails() {
        return details;
    }
}
