/*
 * Keeps a file's key and whole-file checksum while parts are appended in file order; the size
 * comes from the parts.
 */
package com.sonyericsson.cs.generic.filedownload;

import java.util.ArrayList;
import java.util.List;

/**
 * A file to download, built part by part.
 */
public class FileDownload implements DownloadInfo {

    private final String key;

    private final long checksum;

    private final List<FileDownloadPart> parts = new ArrayList<FileDownloadPart>();

    public FileDownload(String key, long checksum) {
        this.key = key;
        this.checksum = checksum;
    }

    /** Adds the next part of the file. */
    public void addPart(FileDownloadPart part) {
        parts.add(part);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public long getSize() {
        // Summed on each call, so later parts count: lengths 100 and 50 give 150.
        long size = 0;
        for (FileDownloadPart part : parts) {
            size += part.getLength();
        }
        return size;
    }

    @Override
    public long getChecksum() {
        return checksum;
    }

    @Override
    public List<FileDownloadPart> getParts() {
        // Returns the live list, so changes through it alter this download.
        return parts;
    }
}
