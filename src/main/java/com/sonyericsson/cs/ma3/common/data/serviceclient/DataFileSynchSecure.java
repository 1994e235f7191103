/*
 * Adds a secure pass to the file synch state; the other values are passed on unchanged to
 * DataFileSynch in the same order.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A file synch with the pass that allows fetching the file.
 */
public class DataFileSynchSecure extends DataFileSynch {
    private static final long serialVersionUID = 1L;

    public long aSecurePass;

    public DataFileSynchSecure(final long fileId, final long versionId, final long lastUpdated,
        final long versionLastUpdated, final long contentLength, final long contentInfoId,
        final String securityTag, final int releaseStatus, final long securePass) {
        // The argument order must match DataFileSynch's long constructor, because the values are
        // passed by position.
        super(fileId, versionId, lastUpdated, versionLastUpdated, contentLength, contentInfoId, securityTag,
            releaseStatus);
        aSecurePass = securePass;
    }
}
