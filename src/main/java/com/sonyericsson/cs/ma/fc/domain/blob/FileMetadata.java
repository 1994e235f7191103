/*
 * Wraps a file to report its size on disk.
 */
package com.sonyericsson.cs.ma.fc.domain.blob;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Facts about a stored file.
 */
public class FileMetadata {

    private final File file;

    public FileMetadata(final File file) {
        this.file = file;
    }

    public long getSize() throws IOException {
        // Throws IOException when the size can't be read, e.g. for a missing file.
        return Files.size(file.toPath());
    }
}
