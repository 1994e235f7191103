/*
 * Holds the file version id and secure pass that together identify a file to fetch.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The key a file version is asked for with.
 */
public class DataGetFileKey implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aFileVersionId;
    public long aSecurePass;

    public DataGetFileKey(final long fileVersionId, final long securePass) {
        aFileVersionId = fileVersionId;
        aSecurePass = securePass;
    }
}
