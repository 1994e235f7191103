/*
 * Carries a service item's file names and total size together. The array is stored and returned as
 * the same reference, so a change made by either side shows on the other.
 */
package com.sonyericsson.cs.ma.fc.core.api;

/**
 * File names and total size of a service item.
 */
public class FileInfoResult {

    private final String[] fileNames;
    private final long totalSize;

    public FileInfoResult(final String[] fileNames, final long totalSize) {
        this.fileNames = fileNames;
        this.totalSize = totalSize;
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
