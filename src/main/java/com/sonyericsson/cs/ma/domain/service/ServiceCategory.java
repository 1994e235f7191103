/*
 * Identifies a service by category and service id and can carry the script and domain that run it;
 * equality, hash and toString use only the two ids.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * The category of a service: its category and service ids, and the script and domain that run it.
 */
public class ServiceCategory {

    private final int categoryId;
    private final int serviceId;
    /**
     * Not final: the two-argument constructor leaves these at 0.
     */
    private long scriptId;
    private long domainId;

    public ServiceCategory(final int categoryId, final int serviceId) {
        this.categoryId = categoryId;
        this.serviceId = serviceId;
    }

    public ServiceCategory(final int categoryId, final int serviceId, final long scriptId, final long domainId) {
        this(categoryId, serviceId);
        this.scriptId = scriptId;
        this.domainId = domainId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public long getScriptId() {
        return scriptId;
    }

    public long getDomainId() {
        return domainId;
    }

    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof ServiceCategory)) {
            return false;
        }
        final ServiceCategory that = (ServiceCategory) other;
        // Script and domain ids are ignored, so categories differing only there are equal;
        // subclasses such as RequestSettings can compare equal too.
        return categoryId == that.categoryId && serviceId == that.serviceId;
    }

    @Override
    public int hashCode() {
        // Example: category 2, service 5 hashes to 2*31+5 = 67 and prints as 2:5.
        return categoryId * 31 + serviceId;
    }

    @Override
    public String toString() {
        return categoryId + ":" + serviceId;
    }
}
