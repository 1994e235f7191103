/*
 * Reports the length of a downloaded file.
 */
package com.sonyericsson.cs.ma.fc.domain.content;

import java.io.File;

/**
 * The length of a downloaded content file.
 */
public class FileLength {

    private final File file;

    public FileLength(final File file) {
        this.file = file;
    }

    public long getLength() {
        // File.length gives 0 when the file does not exist.
        return file.length();
    }
}
