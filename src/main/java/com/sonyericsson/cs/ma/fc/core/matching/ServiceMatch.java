/*
 * Holds the result of matching services to an identified phone: the service found for each service
 * type, whether an update is available, and the features the phone lacks.
 */
package com.sonyericsson.cs.ma.fc.core.matching;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.domain.service.ServiceType;

import java.util.Collection;
import java.util.Map;

/**
 * The update services that match an identified phone.
 */
public class ServiceMatch {

    private final Map<ServiceType, ServiceInfo> services;

    private final UpdateAvailability availability;

    private final Collection<?> missingFeatures;

    public ServiceMatch(Map<ServiceType, ServiceInfo> services, UpdateAvailability availability,
            Collection<?> missingFeatures) {
        // The map and the collection are stored as given and not copied, so later changes by the
        // caller show through the getters.
        this.services = services;
        this.availability = availability;
        this.missingFeatures = missingFeatures;
    }

    /** @return the service of the type, null if none matches */
    public ServiceInfo getService(ServiceType type) {
        return services.get(type);
    }

    public UpdateAvailability getAvailability() {
        return availability;
    }

    /** @return the features the phone lacks for the services */
    public Collection<?> getMissingFeatures() {
        return missingFeatures;
    }

    @Override
    public String toString() {
        // Shows only the service map and the availability; the missing features are left out of
        // the text.
        return services + " " + availability;
    }
}
