/*
 * Immutable service reference by id and version, optionally with the name of the software file it
 * installs; the two-argument constructor delegates with a null file name.
 */
package com.sonyericsson.cs.ma.domain.service;

/**
 * A service by its id and version.
 */
public class ServiceInfo {

    private final long id;

    private final long version;

    private final String flashFileName;

    public ServiceInfo(final long id, final long version) {
        this(id, version, null);
    }

    public ServiceInfo(final long id, final long version, final String flashFileName) {
        this.id = id;
        this.version = version;
        this.flashFileName = flashFileName;
    }

    public long getId() {
        return id;
    }

    public long getVersion() {
        return version;
    }

    /**
     * @return the name of the software file the service installs, null if unknown
     */
    public String getFlashFileName() {
        return flashFileName;
    }

    @Override
    public String toString() {
        // Prints id/version only, e.g. 12/3; the file name is left out.
        return id + "/" + version;
    }
}
