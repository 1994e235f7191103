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
    public DataFileProperty[] aFileProperties;
    public long aVersion;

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
}