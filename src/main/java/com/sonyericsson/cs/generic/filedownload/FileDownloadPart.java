/*
 * Holds one part of a download as fixed values: the URL to read, the number of bytes that URL must
 * give and the CRC-32 those bytes must have. FileDownloader checks both after it reads the part.
 */
package com.sonyericsson.cs.generic.filedownload;

import java.net.URL;

/**
 * One part of a file to download: where it is, its length and its CRC-32.
 */
public class FileDownloadPart {

    private final URL url;

    private final long length;

    private final long checksum;

    public FileDownloadPart(URL url, long length, long checksum) {
        this.url = url;
        this.length = length;
        this.checksum = checksum;
    }

    public URL getUrl() {
        return url;
    }

    public long getLength() {
        return length;
    }

    public long getChecksum() {
        return checksum;
    }
}
