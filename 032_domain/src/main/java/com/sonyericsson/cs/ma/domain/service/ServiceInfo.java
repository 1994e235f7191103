package com.sonyericsson.cs.ma.domain.service;

/**
 * A service by its id and version.
 */
public class ServiceInfo {

    private final long id;

    private final long version;

    public ServiceInfo(final long id, final long version) {
        this.id = id;
        this.version = version;
    }

    public long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return id + "/" + version;
    }
}