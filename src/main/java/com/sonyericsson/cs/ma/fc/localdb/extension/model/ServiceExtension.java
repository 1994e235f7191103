/*
 * Lets a downloaded service be filled in as a CacheEntry, where each service-specific setter
 * forwards to the CacheEntry setter it corresponds to. The service code becomes the entry content,
 * its kind becomes the data type, its user configuration becomes the attributes, and its last
 * update time becomes the timestamp. Description, domain, name, online-only, pidf id and
 * test-version flags are kept in this class's own fields.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;

/**
 * A downloaded (local) service as the extension database keeps it: its configuration code is the entry's content,
 * its kind the entry's data type, its user configuration the entry's attributes.
 */
public class ServiceExtension extends CacheEntry {

    private String serviceDescription;
    private String domainName;
    private String serviceName;
    private boolean onlineOnly;
    private long pidfId;
    private boolean testVersion;

    /**
     * Builds the entry from the identity alone. The service id is wrapped in a ServiceInfo with 0L
     * beside it, the script id is turned into text by String.valueOf, and the other base arguments
     * are fixed values with an empty DataIdentifier array; the content and attributes are set
     * later through the setters.
     */
    public ServiceExtension(final ServiceIdentity identity) {
        super(new ServiceInfo(identity.getServiceId(), 0L), String.valueOf(identity.getScriptId()),
            true, 0L, null, true, null, null, 0L, new com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier[0]);
    }

    /**
     * Stores the script code as the entry content; calling it again replaces the previous code.
     */
    public void setCode(final String code) {
        setContent(code);
    }

    /**
     * The configuration is passed on as the entry's attribute set, so it is stored as that set
     * itself.
     */
    public void setUserConfiguration(final UserConfiguration configuration) {
        setAttributes(configuration);
    }

    public void setServiceType(final DataType type) {
        setDataType(type);
    }

    /**
     * The timestamp passed to setTimestamp is taken as given; no clock is read here.
     */
    public void setLastUpdated(final long lastUpdated) {
        setTimestamp(lastUpdated);
    }

    /**
     * This setter and the ones below write only this class's own fields and do not touch
     * CacheEntry.
     */
    public void setServiceDescription(final String serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    public void setDomainName(final String domainName) {
        this.domainName = domainName;
    }

    public void setServiceName(final String serviceName) {
        this.serviceName = serviceName;
    }

    public void setOnlineOnly(final boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setPidfId(final long pidfId) {
        this.pidfId = pidfId;
    }

    public void setTestVersion(final boolean testVersion) {
        this.testVersion = testVersion;
    }
}
