/*
 * Adds the icon's last update time to the id kept in DataIconSynchResult.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The current version of an icon.
 */
public class DataIconSynch extends DataIconSynchResult {
    private static final long serialVersionUID = 1L;

    public long aIconLastUpdated;

    public DataIconSynch(final long iconId, final long lastUpdated) {
        super(iconId);
        aIconLastUpdated = lastUpdated;
    }
}
