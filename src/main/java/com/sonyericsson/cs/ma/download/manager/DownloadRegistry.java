/*
 * Maps content ids to download records in a plain HashMap, so registering, finding and removing a
 * download all use one table, with no synchronization in this class.
 */
package com.sonyericsson.cs.ma.download.manager;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;

import java.util.HashMap;
import java.util.Map;

class DownloadRegistry {

    /**
     * Logging instance.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    private final Map<ContentId, DownloadRecord> records = new HashMap<ContentId, DownloadRecord>();

    private static final String logPrefix = "";

    public DownloadRegistry() {
        // empty public constructor
    }

    /**
     * Registering an id that is already present replaces and drops its earlier record.
     */
    DownloadRecord register(
        final ContentId id, final FileDownloadTask download,
        final long size) {
        DownloadRecord record = new DownloadRecord(download, size);
        records.put(id, record);
        return record;
    }

    DownloadRecord find(final ContentId id) {
        return records.get(id);
    }

    /**
     * Returns null when the id is unknown, after logging the id at info level.
     */
    DownloadRecord remove(final ContentId id) {
        DownloadRecord record = records.remove(id);
        if (record == null) {
            logger.info(new StringBuilder(logPrefix).append(id).append("").toString());
        }
        return record;
    }
}
