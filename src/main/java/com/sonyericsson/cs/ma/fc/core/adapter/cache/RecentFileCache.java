package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.ma.domain.service.ServiceItem;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.api.FileInfoResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Cache for keeping FileInfoResults.
 */
class RecentFileCache {
    /** Cache entries keyed by media ID. */
    private Map<Long, CacheEntry> entries = new HashMap<Long, CacheEntry>();

    /** The maximum cache size. */
    private int capacity;

    /** Keep track of Media IDs in order of last access. */
    private List<Long> recentKeys;

    /**
     * Default constructor, using cache size 200.
     */
    RecentFileCache() {
        this(200);
    }

    /**
     * Constructor using specified cache size.
     *
     * @param capacity the number of entries in the cache
     */
    RecentFileCache(int capacity) {
       this.capacity = capacity;

       // Initialize the tracking list
       recentKeys = new ArrayList<Long>();
    }

    /**
     * Retrieve a FileInfoResult from cache.
     *
     * @param item the service item to get cached file for
     * @return the cached file, or null if no file could be found.
     */
    FileInfoResult getCached(ServiceItem item) {
        long id = item.getMediaId().getValue();
        CacheEntry entry = entries.get(id);
        if (entry != null) {
            if (entry.key.equals(item.getLastModified())) {
                entry.lastAccess = new Date();
                recentKeys.remove(Long.valueOf(id));
                recentKeys.add(id);
                return entry.content;
            } else {
                entries.remove(id);
            }
        }
        return null;
    }

    /**
     * Put a file in the cache.
     *
     * @param item the service item
     * @param result the result to be cached
     */
    void put(ServiceItem item, FileInfoResult result) {
        CacheEntry entry = new CacheEntry();
        entry.content = result;
        entry.key = item.getLastModified();
        entry.lastAccess = new Date();
        long id = item.getMediaId().getValue();
        entries.put(id, entry);
        recentKeys.add(id);
        if (recentKeys.size() > capacity) {
            long oldItem = recentKeys.remove(0);
            entries.remove(oldItem);
        }
        if (AdapterConstants.countingEnabled) {
            BlobFileAdapter.instanceCount++;
        }
    }
}
