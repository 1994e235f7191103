/*
 * Exposes a folder path, which ResourceName joins to file names, and an integer version.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

/**
 * A folder of the storage server, with the version of its content.
 */
public interface ResourceFolder {

    String getPath();

    int getVersion();
}
