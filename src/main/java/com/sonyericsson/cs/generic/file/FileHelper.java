package com.sonyericsson.cs.generic.file;

import java.io.File;

/**
 * Static helpers for files.
 */
public final class FileHelper {

    private FileHelper() {
        // no instances
    }

    /** Deletes the file or the directory with all it holds; returns whether nothing of it is left. */
    public static boolean deleteDirectory(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
