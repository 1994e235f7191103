/*
 * Holds the product id, version number, last update time and secure pass that together identify a
 * product version; it has the same values as DataProductSynch except the icon synch.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The key a product version is asked for with.
 */
public class DataGetProductKey implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aId;
    public long aProductVersionNumber;
    public long aProductLastUpdated;
    public long aSecurePass;

    public DataGetProductKey(final long id, final long versionNumber, final long lastUpdated,
        final long securePass) {
        aId = id;
        aProductVersionNumber = versionNumber;
        aProductLastUpdated = lastUpdated;
        aSecurePass = securePass;
    }
}
