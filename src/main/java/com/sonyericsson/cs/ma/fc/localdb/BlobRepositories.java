/*
 * Static shortcut to the blob repository of the current ContentCache; before the cache is
 * initialized, getInstance is null and this throws NullPointerException.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;

/**
 * Access to the blob folder of the open local database.
 */
public final class BlobRepositories {

    private BlobRepositories() {
    }

    public static LocalBlobRepository getRepository() {
        return ContentCache.getInstance().getBlobRepository();
    }
}
