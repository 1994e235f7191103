/*
 * An AttributeSet that also carries the numeric id of the user configuration it came from.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.model;

/**
 * The attributes a user configured for a service, under the id of the configuration.
 */
public class UserConfiguration extends AttributeSet {

    private long configurationId;

    /**
     * Set after construction, because the class has only its default constructor.
     */
    public void setConfigurationId(final long configurationId) {
        this.configurationId = configurationId;
    }
}
