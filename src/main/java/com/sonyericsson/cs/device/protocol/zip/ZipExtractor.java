package com.sonyericsson.cs.device.protocol.zip;

import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.errors.codes.ErrorCatalog;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.io.IOException;
import java.util.StringTokenizer;

/**
 * Extracts entries from a {@link ZipEntryReader} into a {@link FileSystemAccessor}.
 */
public class ZipExtractor {
    private static final String[] messages = { "", "", "", "" };

    private static LoggerInterface logger = LoggingHandler.createLogger();

    private FileSystemAccessor fileSystem;

    /**
     * Instantiates a new zip extractor that uses a file system accessor to extract the files to a location in a file system.
     *
     * @param toProxy
     *            system accessor that is used to extract the files
     */
    public ZipExtractor(FileSystemAccessor toProxy) {
        fileSystem = toProxy;
    }

    /**
     * Extracts all files and directories using the zip entry proxy provided.
     *
     * @param entryReader
     *            zip file entry details provider
     * @throws IOException
     *             if an error occurs when the entries are uploaded to the file system
     */
    public void extractAll(ZipEntryReader entryReader) throws IOException {
        try {
            while (entryReader.advanceToNextEntry()) {
                String entryName = entryReader.getEntryName();
                if (leavesRoot(entryName)) {
                    throw new LocalIoException(entryName);
                }

                if (entryReader.isCurrentDirectory()) {
                    createDirectories(entryName, entryReader);
                } else {
                    String parentName = ZipEntryReader.getParentPath(entryName);
                    if (parentName != null) {
                        createDirectories(parentName, entryReader);
                    }
                    entryName = entryReader.getEntryName();

                    int size = readEntrySize(entryReader);

                    logger.debug(new StringBuilder(messages[1]).append(entryName).append(messages[2])
                            .append(size).toString());
                    fileSystem.uploadFile(entryName, size, entryReader.openStream());
                }
            }
        } catch (NoEntryException toWrap) {
            logger.warn(ErrorCatalog.EC_F4_01F,
                    new StringBuilder(messages[3]).append(toWrap.getMessage()).toString(), toWrap);
            throw new LocalIoException(toWrap);
        }
    }

    private static boolean leavesRoot(String path) {
        if (path.startsWith(ZipEntryReader.separator) || path.startsWith("\\")) {
            return true;
        }
        StringTokenizer tokens = new StringTokenizer(path, ZipEntryReader.separator + "\\");
        while (tokens.hasMoreTokens()) {
            if ("..".equals(tokens.nextToken())) {
                return true;
            }
        }
        return false;
    }

    private void createDirectories(String pathName, ZipEntryReader entryReader) throws IOException {
        StringTokenizer tokens = new StringTokenizer(pathName, ZipEntryReader.separator);
        String dirPath = "";
        while (tokens.hasMoreTokens()) {
            dirPath += tokens.nextToken() + ZipEntryReader.separator;
            // each path prefix is created at most once per reader
            if (!entryReader.isExtracted(dirPath)) {
                if (!fileSystem.exists(dirPath)) {
                    fileSystem.makeDirectory(dirPath);
                }
                entryReader.addExtracted(dirPath);
            }
        }
    }

    private int readEntrySize(ZipEntryReader entryReader) throws LocalIoException {
        int size;
        try {
            size = (int) entryReader.getSize();
        } catch (NoEntryException toWrap) {
            throw new LocalIoException(toWrap);
        }

        if (size < 0) {
            throw new LocalIoException(messages[0]);
        }
        return size;
    }
}
