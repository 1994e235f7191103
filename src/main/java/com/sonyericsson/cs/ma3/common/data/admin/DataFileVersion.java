/*
 * Serializable record of one file version: its id, its version name and whether it was released
 * before, held in public mutable fields.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A version of an admin file.
 */
public class DataFileVersion implements Serializable {
    private static final long serialVersionUID = 1L;

    public long aId;
    public String aVersionName;
    public boolean aPreviouslyReleased;

    public DataFileVersion(final long aId, final String aVersionName, final boolean aPreviouslyReleased) {
        // The parameters share the fields' names, so the this prefix is what makes each value
        // reach the field instead of the parameter.
        this.aId = aId;
        this.aVersionName = aVersionName;
        this.aPreviouslyReleased = aPreviouslyReleased;
    }
}
