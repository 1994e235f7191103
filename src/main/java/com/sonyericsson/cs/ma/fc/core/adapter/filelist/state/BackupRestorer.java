package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressTracker;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.api.SelectionSet;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * Reads backup file, creates necessary SelectionSets and
 * is able to perform copying.
 */
public class BackupRestorer {
/**
 * Backing file.
 */
private final File backupFile;
/**
 * LocalBlobRepository instance.
 */
private final LocalBlobRepository blobRepository;
/**
 * List of FileRecord objects.
 */
private List<FileRecord> entries;
/**
 * List of SelectionSet objects.
 */
private List<SelectionSet> devices;
/**
 * Message texts, kept in encoded form and decoded when the class is loaded.
 */
private static final String[] TEXTS = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
};
/**
 * Logger object.
 */
private static final LoggerInterface LOGGER = LoggingHandler.createLogger();

/**
 * Decodes a text stored in encoded form.
 *
 * @param encoded
 *          the encoded text
 * @return the decoded text
 */
private static String decode(final String encoded) {
    final char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
        final int key;
        switch (i % 5) {
            case 0:
                key = 38;
                break;
            case 1:
                key = 28;
                break;
            case 2:
                key = 49;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 52;
                break;
        }
        chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
}

/**
 * Creates a new BackupRestorer instance with a file to read
 * and a repository to store contents.
 *
 * @param backupFile
 *          file to read
 * @param blobRepository
 *          repository to store data
 */
public BackupRestorer(final File backupFile, final LocalBlobRepository blobRepository) {
    this.backupFile = backupFile;
    this.blobRepository = blobRepository;
}

/**
 * Reads the backup file and gets the needed data.
 * Calling the getters before this
 * causes an IllegalStateException.
 *
 * @throws IOException
 *           if the backup file cannot be read
 */
public void load() throws IOException {
    final InputStream stream = new GZIPInputStream(new FileInputStream(backupFile));
    try {
        final PropertiesBlock block = PropertiesBlock.read(stream);
        devices = readDevices(block.getProperties());
        entries = readEntries(block);
    } catch (final IllegalArgumentException exception) {
        throw new IOException(TEXTS[7] + exception.getMessage(), exception);
    } finally {
        stream.close();
    }
}

/**
 * Gets a list of SelectionSet objects
 * after load() has been called. Can be used to
 * determine destination directories where copied
 * files are.
 *
 * @return List of SelectionSet objects
 * @throws IllegalStateException
 *           if load() wasn't called first
 */
public List<SelectionSet> getDevices() throws IllegalStateException {
    if (devices == null) {
        throw new IllegalStateException(TEXTS[8]);
    }
    return devices;
}

/**
 * Gets a list of FileRecord objects
 * after load() has been called. Can be used to
 * determine destination files (name) of which they
 * will be copied as in selection SelectionSet.
 *
 * @return List of FileRecord objects
 * @throws IllegalStateException
 *           if load() wasn't called first
 */
public List<FileRecord> getEntries() throws IllegalStateException {
    if (entries == null) {
        throw new IllegalStateException(TEXTS[8]);
    }
    return entries;
}

/**
 * Restore user content based on selected SelectionSet objects.
 * load() must have been called first.
 *
 * @param selection
 *          list of SelectionSet objects belonging to devices
 * @param progressMonitor
 *          needed to report progess percentage
 * @throws IOException
 *           if file read/write operation fails
 * @throws UserCanceledException
 *           if progress monitor cancels
 */
public void restore(final List<SelectionSet> selection, final ProgressMonitor progressMonitor)
        throws IOException, UserCanceledException {

    final List<FileRecord> usedFiles = entriesFor(selection);
    final InputStream stream = new GZIPInputStream(new FileInputStream(backupFile));
    final ProgressTracker monitor = new ProgressTracker(progressMonitor);
    long totalOffset = 0;
    long totalSize = 0;

    for (final FileRecord record : usedFiles) {
        totalSize += record.getSize();
    }
    monitor.setTotalWork(totalSize);

    try {
        for (final FileRecord current : usedFiles) {
            monitor.setTaskName(TEXTS[0]);

            final long offset = current.getLastModified();
            final long jump = offset - totalOffset;
            final long realOffset = stream.skip(jump);
            if (realOffset != jump) {
                throw new IOException(TEXTS[4] + offset);
            }
            totalOffset += jump;

            final ContentId type = ContentId.parse(current.getName());
            if (type == null) {
                continue;
            }
            final File destinationFile = blobRepository.getNewFilePath(type);
            final long length = current.getSize();
            LOGGER.debug(TEXTS[2] + totalOffset
                + TEXTS[3] + length + TEXTS[1] + destinationFile);
            FileCopier.copyFromStream(stream, destinationFile, length, monitor);
            totalOffset += length;
        }
    } finally {
        stream.close();
        progressMonitor.done();
    }
}
/**
 * Gets a list of FileRecords based on given SelectionSets.
 * Used for restoring only desired files. Note that it must
 * be in the same order as on disk.
 *
 * @param selection
 *          filter selection
 * @return list of found entries
 */
List<FileRecord> entriesFor(final List<SelectionSet> selection) {
    final Set<FileRecord> found = new HashSet<FileRecord>();

    for (final SelectionSet selected : selection) {
        final List<String> items = selected.getFileNames();
        for (final String name : items) {
            found.add(findEntry(name));
        }
    }
    final List<FileRecord> foundEntries = new LinkedList<FileRecord>();
    foundEntries.addAll(found);
    Collections.sort(foundEntries, new FileRecordComparator());
    return foundEntries;
}
/**
 * Reads an entry from a list of FileRecord objects.
 *
 * @param name
 *          element to find
 * @return found entry, or null if there is none
 */
FileRecord findEntry(final String name) {
    for (final FileRecord entry : entries) {
        FileRecord selection = entry;
        if (selection.getName().equals(name)) {
            return selection;
        }
    }
    return null;
}
/**
 * Creates a list of SelectionSets based on given properties.
 * Called by load() thus properties must be found.
 *
 * @param properties
 *          Properties containing serialized data
 * @return List of SelectionSets
 * @throws IllegalArgumentException
 *           if array not found
 */
List<SelectionSet> readDevices(final Properties properties) throws IllegalArgumentException {
    final List<SelectionSet> selections = new LinkedList<SelectionSet>();
    int index = 0;
    boolean complete = false;
    do {
        final FileSelection selection = FileSelection.load(index, properties);
        if (selection != null) {
            selections.add(selection);
            LOGGER.debug(TEXTS[6] + selection);
        } else {
            complete = true;
        }
        ++index;
    } while (!complete);
    return selections;
}
/**
 * Creates a list of FileRecords based on given properties.
 * Called by load() thus properties must be found.
 *
 * @param block
 *          PropertiesBlock containing serialized data
 * @return List of FileRecords
 * @throws IllegalArgumentException
 *           if array not found
 */
List<FileRecord> readEntries(final PropertiesBlock block) throws IllegalArgumentException {
    final List<FileRecord> records = new LinkedList<FileRecord>();
    int index = 0;
    boolean complete = false;
    long offset = block.getOffset();
    final Properties properties = block.getProperties();
    do {
        final FileRecord record = FileRecord.load(index, properties, offset);
        if (record != null) {
            LOGGER.debug(TEXTS[5] + record);
            records.add(record);
            offset += record.getSize();
        } else {
            complete = true;
        }
        ++index;
    } while (!complete);
    return records;
}
}
