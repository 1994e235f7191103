package com.sonyericsson.cs.ma.fc.core.adapter.cache;

import com.sonyericsson.cs.ma.fc.core.api.FileInfoResult;

import java.util.Date;

/**
 * Class for holding cached file list entry.
 */
class CacheEntry {
    /** The actually cached media. */
    public FileInfoResult content;

    /** The date used as a key. */
    public Date key;

    /** The time for last access. */
    public Date lastAccess;
}
