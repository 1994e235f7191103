/*
 * Static entry point to the parts of the opened local database. Each getter goes through
 * ContentCache when called instead of keeping a reference. The singleton instance holds no state.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

import java.sql.SQLException;

/**
 * The parts of the local database.
 */
public final class LocalDatabase {

    private static final LocalDatabase INSTANCE = new LocalDatabase();

    private LocalDatabase() {
    }

    public static LocalDatabase getInstance() {
        return INSTANCE;
    }

    public static LocalBlobRepository getBlobRepository() {
        return BlobRepositories.getRepository();
    }

    public static DataStore getDataStore() {
        // A new adapter per call that asks ContentCache for the store at each lookup, so it
        // follows a reinitialized cache.
        return new DataStore() {
            public ContentId getContentId(final int fileId) throws SQLException {
                return ContentCache.getStore().loadFileRecord(fileId);
            }
        };
    }

    public static IconStore getIconStorage() {
        return ContentCache.getInstance().getIconStorage();
    }
}
