package com.sonyericsson.cs.generic.filedownload;

import java.util.List;

/**
 * What a {@link FileDownloader} fetches: a file, in parts, with its checksum.
 */
public interface DownloadInfo {

    /** Returns the key that names the file. */
    String getKey();

    /** Returns the file's size in bytes, the sum of its parts. */
    long getSize();

    /** Returns the CRC-32 of the whole file. */
    long getChecksum();

    /** Returns the parts, in file order. */
    List<FileDownloadPart> getParts();
}
