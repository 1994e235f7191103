/*
 * Describes how a script's file is shown to the user, using public fields that either of two
 * constructors fills. The first constructor sets owner, form type, colour, data type and version.
 * The second sets presentation text, type tag and content length. Name, description, release
 * status and properties are set by both constructors, so code that reads this class must know
 * which constructor built the object to know which fields hold values.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * How a file of a script is shown to the user.
 */
public class DataFilePresentation implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aOwner;
    public String aFileName;
    public String aFormType;
    public String aColour;
    public String aClientDescription;
    public String aDataType;
    public int aReleaseStatus;
    /**
     * The array is stored by reference, so changes the caller makes to it later show here.
     */
    public DataFileProperty[] aFileProperties;
    public long aVersion;
    public String aFilePresentation;
    public String aFileTypeTag;
    public long aFileContentLength;
    /**
     * No constructor sets this field, so it stays 0 until code assigns the public field.
     */
    public int aResultCode;

    /**
     * The presentation text, type tag and content length stay null or 0 when this constructor is
     * used.
     */
    public DataFilePresentation(final String owner, final String fileName, final String formType,
        final String colour, final String clientDescription, final String dataType, final int releaseStatus,
        final DataFileProperty[] properties, final long version) {
        aOwner = owner;
        aFileName = fileName;
        aFormType = formType;
        aColour = colour;
        aClientDescription = clientDescription;
        aDataType = dataType;
        aReleaseStatus = releaseStatus;
        aFileProperties = properties;
        aVersion = version;
    }

    /**
     * A presentation of a file of the local database.
     */
    public DataFilePresentation(final long presentationId, final String presentation, final String fileName,
        final String description, final String typeTag, final String versionName, final int releaseStatus,
        final DataFileProperty[] properties, final long contentLength) {
        // Owner, form type, colour, data type, version and result code stay null or 0 when this
        // constructor is used.
        aFilePresentation = presentation;
        aFileName = fileName;
        aClientDescription = description;
        aFileTypeTag = typeTag;
        aReleaseStatus = releaseStatus;
        aFileProperties = properties;
        aFileContentLength = contentLength;
    }
}
