/*
 * Service identity stored as a LongPair of script id then domain id; getServiceId and getId are
 * aliases that return the script id.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * A service (script) by its script id and domain id.
 */
public class ServiceIdentity extends LongPair {

    public ServiceIdentity(final long scriptId, final long domainId) {
        super(scriptId, domainId);
    }

    public long getScriptId() {
        return first();
    }

    public long getDomainId() {
        return second();
    }

    public long getServiceId() {
        return first();
    }

    public long getId() {
        return first();
    }
}
