/*
 * Streams every part of a DownloadInfo, in list order, into one destination file. While it copies
 * it keeps a CRC-32 per part and one for the whole file, checks each part's length and checksum as
 * the part ends, and checks the file checksum at the end. It reports progress to the monitor in
 * WorkUnits and polls the monitor for a cancel on every chunk read. Any failure or cancel deletes
 * the destination, so only a fully checked file is left.
 */
package com.sonyericsson.cs.generic.filedownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.generic.progress.WorkUnits;

/**
 * Fetches the parts of a file from their URLs into one file, checks each part's and the whole file's CRC-32, and
 * reports the bytes as {@link WorkUnits} to a progress monitor. {@code FileDownloader::new} is a
 * {@link FileDownloaderFactory}.
 */
public class FileDownloader {

    private final DownloadInfo info;

    private final File destination;

    private final ProgressMonitor monitor;

    public FileDownloader(DownloadInfo info, File destination, ProgressMonitor monitor) {
        this.info = info;
        this.destination = destination;
        this.monitor = monitor;
    }

    /** Downloads the file; on failure or cancel nothing of it is left. */
    public void download() throws IOException, UserCanceledException {
        // getParentFile is null for a bare file name. The result of mkdirs is ignored; if the
        // folder cannot be made, the FileOutputStream below throws.
        if (destination.getParentFile() != null) {
            destination.getParentFile().mkdirs();
        }
        boolean done = false;
        try (OutputStream out = new FileOutputStream(destination)) {
            CRC32 fileCrc = new CRC32();
            long bytes = 0;
            // Counts the work units already sent, so the monitor gets only the increase. For
            // example, after 3000 bytes fromSize gives 3 and 3 are sent; at 4000 bytes it gives 4,
            // so worked(1) is sent.
            int reported = 0;
            byte[] buffer = new byte[8192];
            for (FileDownloadPart part : info.getParts()) {
                CRC32 partCrc = new CRC32();
                long partBytes = 0;
                try (InputStream in = part.getUrl().openStream()) {
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        // The cancel is checked after each read and before that chunk is written.
                        // A part that gives no bytes is never checked for a cancel.
                        if (monitor.isCanceled()) {
                            throw new UserCanceledException(info.getKey());
                        }
                        out.write(buffer, 0, read);
                        partCrc.update(buffer, 0, read);
                        fileCrc.update(buffer, 0, read);
                        partBytes += read;
                        bytes += read;
                        int units = WorkUnits.fromSize(bytes);
                        if (units > reported) {
                            monitor.worked(units - reported);
                            reported = units;
                        }
                    }
                }
                // The byte count and the CRC-32 are both compared, so a short stream, a long
                // stream or changed data in any part stops the download. The exception message is
                // the part's URL.
                if (partBytes != part.getLength() || partCrc.getValue() != part.getChecksum()) {
                    throw new IOException(part.getUrl().toString());
                }
            }
            // All parts can match and the joined file can still differ from the expected
            // whole-file checksum; the message is the download's key.
            if (fileCrc.getValue() != info.getChecksum()) {
                throw new IOException(info.getKey());
            }
            done = true;
        } finally {
            // try-with-resources closes the output stream before this finally runs, so the partial
            // file is closed when it is deleted. done is still false after any exception,
            // including a UserCanceledException.
            if (!done) {
                destination.delete();
            }
        }
    }

    public File getDestinationFile() {
        return destination;
    }

    public DownloadInfo getDownloadableInfo() {
        return info;
    }

    @Override
    public String toString() {
        return info.getKey() + " -> " + destination;
    }
}
