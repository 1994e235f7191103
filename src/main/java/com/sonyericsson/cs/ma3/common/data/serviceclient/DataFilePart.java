/*
 * Describes one part of a file's content: the URL to fetch it from, its length and its checksum.
 * All three are set once in the constructor and only read through getters afterwards. No range or
 * null check is made, so a null URL or a negative length is stored as given.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.net.URL;

/**
 * One part of a file content: where it is, its length and checksum.
 */
public class DataFilePart implements Serializable {
    private static final long serialVersionUID = 1L;

    private final URL aUrlToFileContent;
    private final long aContentLength;
    private final long aChecksumValue;

    public DataFilePart(final URL url, final long contentLength, final long checksum) {
        aUrlToFileContent = url;
        aContentLength = contentLength;
        aChecksumValue = checksum;
    }

    public URL getUrlToFileContent() {
        return aUrlToFileContent;
    }

    public long getContentLength() {
        return aContentLength;
    }

    public long getChecksumValue() {
        return aChecksumValue;
    }
}
