/*
 * Singleton holding the blob repository, file store and icon store of the opened local database.
 * Only package code can install it, through initialize; a later initialize replaces all three
 * parts at once. Before initialize, getInstance returns null and the static getStore throws
 * NullPointerException, which is why DatabaseProvider checks the instance first.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.internal.sql.DbConnection;

import java.sql.SQLException;

/**
 * The local database's content parts, set up when the database opens: blob folder, file store and icon store.
 */
public class ContentCache {

    public static boolean checkFlag;

    private static ContentCache instance;

    private final DbConnection blobs;

    private final FileSynchDatabase store;

    private final IconCache icons;

    private ContentCache(final DbConnection blobs, final FileSynchDatabase store, final IconCache icons) {
        this.blobs = blobs;
        this.store = store;
        this.icons = icons;
    }

    /**
     * Package-private, so only local-database setup code can swap the instance. It is synchronized
     * with getInstance, so readers see the whole new object.
     */
    static synchronized void initialize(final DbConnection blobs, final FileSynchDatabase store,
        final IconCache icons) {
        instance = new ContentCache(blobs, store, icons);
    }

    public static synchronized ContentCache getInstance() {
        return instance;
    }

    /**
     * @return true if this version of the icon is stored.
     */
    public boolean hasIcon(final long iconId, final long lastUpdated) throws SQLException {
        // Answers true only when both the icon id and its last-updated stamp match a stored
        // version.
        return icons.hasIconVersion(iconId, lastUpdated);
    }

    /**
     * Static, unlike the other getters, and hands out the FileSynchDatabase typed as LocalDbStore.
     */
    public static LocalDbStore getStore() {
        return getInstance().store;
    }

    public IconStore getIconStorage() {
        return icons;
    }

    /**
     * The DbConnection given to initialize is returned as the LocalBlobRepository.
     */
    public LocalBlobRepository getBlobRepository() {
        return blobs;
    }
}
