/*
 * Immutable record of a selectable service or service file: ids, name, software version, category,
 * media id and modification date, set once through the full constructor.
 */
package com.sonyericsson.cs.ma.domain.service;

import java.util.Date;

/**
 * A service, or a file of a service, that the user can select.
 */
public class ServiceItem {

    private final String id;
    private final String name;
    private final String softwareVersion;
    private final ServiceCategory category;
    private final MediaId mediaId;
    private final Date lastModified;

    public ServiceItem(final String id, final String name, final String softwareVersion,
            final ServiceCategory category, final MediaId mediaId, final Date lastModified) {
        this.id = id;
        this.name = name;
        this.softwareVersion = softwareVersion;
        this.category = category;
        this.mediaId = mediaId;
        this.lastModified = lastModified;
    }

    /**
     * Copy constructor for subclasses: it copies each reference, so the copy shares the same
     * category, media id and Date objects.
     */
    protected ServiceItem(final ServiceItem item) {
        this(item.id, item.name, item.softwareVersion, item.category, item.mediaId, item.lastModified);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public ServiceCategory getCategory() {
        return category;
    }

    /**
     * Alias of getCategory; both return the same object.
     */
    public ServiceCategory getServiceCategory() {
        return category;
    }

    public MediaId getMediaId() {
        return mediaId;
    }

    /**
     * Returns the stored Date object itself, the one the constructor was given.
     */
    public Date getLastModified() {
        return lastModified;
    }

    @Override
    public String toString() {
        return name;
    }
}
