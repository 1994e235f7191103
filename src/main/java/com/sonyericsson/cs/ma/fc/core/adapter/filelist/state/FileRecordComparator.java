/*
 * Sorts file records in ascending order of their last-modified value; Long.compare avoids the
 * overflow a subtraction could cause.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.filelist.state;

import java.util.Comparator;

/**
 * Orders file records by their offset in the archive.
 */
class FileRecordComparator implements Comparator<FileRecord> {

    public int compare(final FileRecord first, final FileRecord second) {
        return Long.compare(first.getLastModified(), second.getLastModified());
    }
}
