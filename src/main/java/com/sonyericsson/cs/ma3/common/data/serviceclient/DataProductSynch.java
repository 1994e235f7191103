/*
 * Holds a product's id, version number, last update time, secure pass and the synch result for its
 * icon. The icon field takes any DataIconSynchResult subtype, so it can hold an icon's state or an
 * error.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The current version of a product, with its icon.
 */
public class DataProductSynch implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aId;
    public long aProductVersionNumber;
    public long aProductLastUpdated;
    public long aSecurePass;
    public DataIconSynchResult aIconSynch;

    public DataProductSynch(final long id, final long versionNumber, final long lastUpdated, final long securePass,
        final DataIconSynchResult iconSynch) {
        aId = id;
        aProductVersionNumber = versionNumber;
        aProductLastUpdated = lastUpdated;
        aSecurePass = securePass;
        aIconSynch = iconSynch;
    }
}
