/*
 * Describes one version of a file as the service client receives it: ids, names, tags, content
 * info and length, timestamps, properties and release notes, each exposed through a getter.
 * Equality rests only on the ids, the content info id and the two timestamps, so two objects with
 * different names or properties can still be equal.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A file of a script or service, with its version and content description.
 */
public class DataFile implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id and version id are stored as int. The constructor narrows the long arguments by cast,
     * so 2147483648L becomes -2147483648, and the long getters return that narrowed value.
     */
    public int aFileId;
    public int aFileVersionId;
    public String aFileName;
    public String aFilePresentation;
    public String aFileDescription;
    public String aFileVersionName;
    public String aFileSecurityTag;
    public String aFileTypeTag;
    public long aFileContentInfoId;
    public DataFileProperty[] aFileProperties;
    public long aFileContentLength;
    public long aFileLastUpdate;
    public long aFileVersionLastUpdate;
    /**
     * No constructor parameter sets this field, so it stays null unless the public field is
     * assigned directly.
     */
    public String aFileReleaseNotes;

    public DataFile(final long fileId, final long versionId, final String name, final String presentation,
        final String description, final String versionName, final String securityTag, final String typeTag,
        final long contentInfoId, final DataFileProperty[] properties, final long contentLength,
        final long lastUpdate, final long versionLastUpdate) {
        // The cast keeps only the low 32 bits of the id; the same happens to versionId on the next
        // line.
        aFileId = (int) fileId;
        aFileVersionId = (int) versionId;
        aFileName = name;
        aFilePresentation = presentation;
        aFileDescription = description;
        aFileVersionName = versionName;
        aFileSecurityTag = securityTag;
        aFileTypeTag = typeTag;
        aFileContentInfoId = contentInfoId;
        aFileProperties = properties;
        aFileContentLength = contentLength;
        aFileLastUpdate = lastUpdate;
        aFileVersionLastUpdate = versionLastUpdate;
    }

    public long getFileId() {
        return aFileId;
    }

    public long getFileVersionId() {
        return aFileVersionId;
    }

    public String getFileName() {
        return aFileName;
    }

    public String getFilePresentation() {
        return aFilePresentation;
    }

    public String getFileDescription() {
        return aFileDescription;
    }

    public String getFileVersionName() {
        return aFileVersionName;
    }

    public String getFileSecurityTag() {
        return aFileSecurityTag;
    }

    public String getFileTypeTag() {
        return aFileTypeTag;
    }

    public long getFileContentInfoId() {
        return aFileContentInfoId;
    }

    /**
     * Returns the stored array itself, so changes made through it alter this object.
     */
    public DataFileProperty[] getFileProperties() {
        return aFileProperties;
    }

    public long getFileContentLength() {
        return aFileContentLength;
    }

    public long getFileLastUpdate() {
        return aFileLastUpdate;
    }

    public long getFileVersionLastUpdate() {
        return aFileVersionLastUpdate;
    }

    public String getFileReleaseNotes() {
        return aFileReleaseNotes;
    }

    @Override
    public boolean equals(final Object o) {
        // An instanceof test, so null gives false and a subclass instance can equal a DataFile.
        if (!(o instanceof DataFile)) {
            return false;
        }
        final DataFile f = (DataFile) o;
        // Compares five fields: both ids, both timestamps and the content info id.
        return f.aFileId == aFileId && f.aFileVersionId == aFileVersionId && f.aFileLastUpdate == aFileLastUpdate
            && f.aFileVersionLastUpdate == aFileVersionLastUpdate && f.aFileContentInfoId == aFileContentInfoId;
    }

    @Override
    public int hashCode() {
        // Hashes four of the five fields that equals compares, leaving out aFileVersionLastUpdate.
        // Objects that are equal agree on all four, so they still hash alike. The int ids are
        // widened to long in the array.
        return Arrays.hashCode(new long[] {aFileId, aFileVersionId, aFileLastUpdate, aFileContentInfoId});
    }
}
