/*
 * Extracts every entry of an already opened ZipFile under a folder in one call. It checks that
 * each entry's canonical target stays within the folder, creates folders as needed, and closes the
 * zip file at the end, so an extractor can be used only once.
 */
package com.sonyericsson.cs.generic.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts all entries of a zip file into a directory.
 */
public class ZipExtractor {

    private final ZipFile zipFile;

    public ZipExtractor(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    /** Writes every entry below the directory, keeping the entries' paths, and closes the zip file. */
    public void extractTo(File directory) throws IOException {
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(directory, entry.getName());
                // Both paths are made canonical, so a name such as "../x" resolves above the
                // folder and stops the extraction. Entries written before that one stay on disk.
                if (!target.getCanonicalFile().toPath().startsWith(directory.getCanonicalFile().toPath())) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can appear without a directory entry for its folder, so the parent
                // folders are created here.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    in.transferTo(out);
                }
            }
        } finally {
            // The zip file is closed even when extraction fails, and later calls will fail on the
            // closed file.
            zipFile.close();
        }
    }
}
