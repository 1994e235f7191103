/*
 * Records the current state of a file: its id, last update times, content length, content info id,
 * security tag and release status. The version id lives in the DataFileSynchResult superclass.
 * Built either from a DataFile or from separate values.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The current version of a file: what a client compares with its stored copy.
 */
public class DataFileSynch extends DataFileSynchResult {
    private static final long serialVersionUID = 1L;

    public long aFileId;
    public long aFileLastUpdated;
    public long aFileVersionLastUpdated;
    public long aFileContentLength;
    public long aFileContentInfoId;
    public String aFileSecurityTag;
    public int aFileReleaseStatus;

    public DataFileSynch(final DataFile file) {
        // Copies the DataFile fields in constructor order, so aFileVersionId comes from the file's
        // aFileVersionId; the release status is always set to -1 on this path.
        this(file.aFileId, file.aFileVersionId, file.aFileLastUpdate, file.aFileVersionLastUpdate,
            file.aFileContentLength, file.aFileContentInfoId, file.aFileSecurityTag, -1);
    }

    public DataFileSynch(final long fileId, final long versionId, final long lastUpdated,
        final long versionLastUpdated, final long contentLength, final long contentInfoId,
        final String securityTag, final int releaseStatus) {
        // The version id is stored by DataFileSynchResult, so every file synch subtype reads it
        // from the same field.
        super(versionId);
        aFileId = fileId;
        aFileLastUpdated = lastUpdated;
        aFileVersionLastUpdated = versionLastUpdated;
        aFileContentLength = contentLength;
        aFileContentInfoId = contentInfoId;
        aFileSecurityTag = securityTag;
        aFileReleaseStatus = releaseStatus;
    }

    public long getFileContentInfoId() {
        return aFileContentInfoId;
    }
}
