package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.fc.core.adapter.filelist.state.BackupRestorer;
import com.sonyericsson.cs.ma.fc.core.adapter.filelist.state.FileRecord;
import com.sonyericsson.cs.ma.fc.core.fetch.FetchResult;
import com.sonyericsson.cs.ma.fc.core.api.SelectionSet;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Result for fetching BLOB files from cache.
 */
class FileResult implements FetchResult {

    /** Encoded texts for the usage log. */
    private static final String[] MESSAGES = { decode(""), decode("") };

    /**
     * Archive used to store results.
     */
    private final BackupRestorer fileSet;

    /** File adapter to report to usage log. */
    final BlobFileAdapter owner;

    /**
     * Construct result object.
     *
     * @param owner
     *            file adapter to report to usage log
     * @param fileSet
     *            backed up or restored file list
     */
    FileResult(BlobFileAdapter owner, BackupRestorer fileSet) {
        this.owner = owner;
        this.fileSet = fileSet;
    }

    /**
     * Decode a text by XOR with a repeating five value mask.
     *
     * @param text
     *            the encoded text
     * @return the decoded, interned text
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 107;
                break;
            case 2:
                mask = 108;
                break;
            case 3:
                mask = 123;
                break;
            default:
                mask = 28;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    public void fetch(List<SelectionSet> deviceParams, ProgressMonitor monitor) throws UserCanceledException,
        IOException {
        BlobFileAdapter.getDomain(owner).logUsage(MESSAGES[1], "" + deviceParams.size() + MESSAGES[0]);
        fileSet.restore(deviceParams, monitor);
    }

    @Override
    public List<SelectionSet> getFiles() {
        return Collections.unmodifiableList(fileSet.getDevices());
    }

    @Override
    public long getTotalSize() {
        long size = 0;
        for (FileRecord record : fileSet.getEntries()) {
            size += record.getSize();
        }
        return size;
    }
}
