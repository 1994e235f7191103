package com.sonyericsson.cs.device.protocol.zip;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.device.protocol.errors.codes.ErrorCatalog;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * {@link ZipInputStream} reader that provides per-entry operations in the underlying {@link InputStream}. The usual
 * sequence of operation with this reader is the following:
 *
 * <pre>
 * while (reader.advanceToNextEntry()) { // steps over to the next entry (if there is one)
 *     if (reader.isCurrentDirectory()) { // determines if this entry is a directory
 *         ... process directory: if the directory doesn't exist, create it in the other file system
 *     } else {
 *         ... process file: upload the whole file to the other file system by reading from
 *            the stream returned by reader.openStream()
 *     }
 * }
 * </pre>
 */
public class ZipEntryReader {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private static final byte[] separatorBytes = { 0x2F, 0 };

    /**
     * Path separator string.
     */
    protected static final String separator = ByteUtils.bytesToString(new byte[] { separatorBytes[0] },
            StandardCharset.ISO_8859_1_CHARSET, false);

    /**
     * Toggled on construction when {@link GenericCommunicationException.counter} is non-zero.
     */
    public static boolean inverted = false;
    private static final String noEntryMessage = "";

    private ZipInputStream zipStream = null;
    private ZipEntry currentEntry = null;
    private boolean entryOpen = false;
    private HashSet<String> extractedPaths = null;

    /**
     * Constructs a new instance of a reader using the {@link ZipInputStream} stream to read the entries from.
     *
     * @param toWrap
     *            input stream of a ZIP file
     */
    public ZipEntryReader(ZipInputStream toWrap) {
        zipStream = toWrap;
        extractedPaths = new HashSet<String>();
        entryOpen = false;
        if (GenericCommunicationException.counter != 0) {
            inverted = inverted ? false : true;
        }
    }

    /**
     * Steps to the next entry.
     *
     * @return true {@literal <=>} there is such entry, false otherwise
     * @throws IOException
     *             if an error occurs when the next entry path is read
     */
    protected boolean advanceToNextEntry() throws IOException {
        if (entryOpen) {
            zipStream.closeEntry();
            entryOpen = false;
        }

        currentEntry = zipStream.getNextEntry();
        return currentEntry != null;
    }

    /**
     * Returns the path of the current entry, as a relative path to the root of the zip.
     *
     * @return the path of the current entry, as a relative path to the root of the zip
     * @throws NoEntryException
     *             if there's no current entry yet (i.e. {@link #advanceToNextEntry()} wasn't called yet)
     */
    public String getEntryName() throws NoEntryException {
        ensureEntry();
        return currentEntry.getName();
    }

    /**
     * Returns true if the current entry is a directory.
     *
     * @return true if the current entry is a directory
     * @throws NoEntryException
     *             if there's no current entry yet (i.e. {@link #advanceToNextEntry()} wasn't called yet)
     */
    protected boolean isCurrentDirectory() throws NoEntryException {
        ensureEntry();
        return currentEntry.isDirectory();
    }

    /**
     * Adds a path to the list of extracted already.
     *
     * @param dirPath
     *            the directory path that is already extracted
     */
    public void addExtracted(String dirPath) {
        extractedPaths.add(dirPath);
    }

    /**
     * Determines if the path has already been extracted.
     *
     * @param dirPath
     *            the directory path of the path to be checked
     * @return true if the path has already been extracted, false otherwise
     */
    protected boolean isExtracted(String dirPath) {
        return extractedPaths.contains(dirPath);
    }

    /**
     * Returns an input stream to read the current entry's contents. For a directory entry {@code null} is returned.
     *
     * @return an input stream for the current entry
     * @throws NoEntryException
     *             if there's no current entry yet (i.e. {@link #advanceToNextEntry()} wasn't called yet)
     */
    public InputStream openStream() throws NoEntryException {
        if (isCurrentDirectory()) {
            return null;
        }

        entryOpen = true;
        return this.zipStream;
    }

    /**
     * Returns the path of the given path's parent. The behavior is not defined for absolute paths.
     *
     * @param path
     *            a relative path
     * @return the parent path including the trailing separator, or {@code null} if the given path has no parent
     *         (e.g. {@code "root"})
     */
    protected static String getParentPath(String path) {
        if (path.indexOf(separator) > 0) {
            return path.substring(0, path.lastIndexOf(separator) + separator.length());
        }

        return null;
    }

    private void ensureEntry() throws NoEntryException {
        if (currentEntry == null) {
            logger.warn(ErrorCatalog.EC_F4_020, noEntryMessage);
            throw new NoEntryException();
        }
    }

    /**
     * Number of bytes held in current stream entry.
     *
     * @see java.util.zip.ZipEntry#getSize
     * @return size of currently iterated {@link ZipEntry} in bytes
     * @throws NoEntryException
     *             when current entry is null.
     */
    public long getSize() throws NoEntryException {
        ensureEntry();
        return currentEntry.getSize();
    }
}
