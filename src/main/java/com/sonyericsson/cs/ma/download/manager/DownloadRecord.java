/*
 * Holds one file download's task, its size, and the data files tied to it, kept in two hash sets.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

class DownloadRecord {

    private final FileDownloadTask download;
    private final long size;
    private final Set<DataFile> allFiles;
    private final Set<DataFile> newFiles;

    DownloadRecord(final FileDownloadTask downloadTask, final long fileSize) {
        size = fileSize;
        allFiles = new HashSet<DataFile>();
        newFiles = new HashSet<DataFile>();
        download = downloadTask;
    }

    long getSize() {
        return size;
    }

    /**
     * Each call puts the file in exactly one set: new files only in newFiles, others only in
     * allFiles; adding the same file again to the same set keeps one copy.
     */
    void addFile(final DataFile file, final boolean isNew) {
        if (isNew) {
            newFiles.add(file);
        } else {
            allFiles.add(file);
        }
    }

    FileDownloadTask getDownload() {
        return download;
    }

    Collection<DataFile> getNewFiles() {
        return newFiles;
    }

    Collection<DataFile> getAllFiles() {
        return allFiles;
    }

}
