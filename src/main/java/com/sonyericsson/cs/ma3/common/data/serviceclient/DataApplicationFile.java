/*
 * Holds the name, folder and version of one application file in public fields and prints them as
 * one line.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A file of the installed application: its name, folder and version.
 */
public class DataApplicationFile implements Serializable {
    private static final long serialVersionUID = 1L;

    public String aName;
    public String aPath;
    public String aVersion;

    public DataApplicationFile(final String name, final String path, final String version) {
        aName = name;
        aPath = path;
        aVersion = version;
    }

    @Override
    public String toString() {
        // Example: path lib, name app.jar and version 3 print lib/app.jar 3; any null field prints
        // as null.
        return aPath + "/" + aName + " " + aVersion;
    }
}
