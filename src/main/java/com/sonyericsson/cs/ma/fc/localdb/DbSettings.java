/*
 * Immutable value holding the directory, file name and revision of the local database. It does no
 * validation and touches no files itself.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.io.File;

/**
 * Where the local database is kept, and the revision of its files.
 */
public class DbSettings {

    private final String directory;

    private final String dbName;

    private final int revision;

    /**
     * @param directory the database directory, ending with a separator
     * @param dbName the database's file name in the directory
     * @param revision the revision of the database files found there, -1 if unknown
     */
    public DbSettings(final String directory, final String dbName, final int revision) {
        this.directory = directory;
        this.dbName = dbName;
        this.revision = revision;
    }

    /**
     * @return the directory that holds the database, its blobs and icons.
     */
    public File getDbFile() {
        // Built from the directory alone, not the directory plus dbName, so despite its name the
        // File points at the folder.
        return new File(directory);
    }

    public String getDirectory() {
        return directory;
    }

    public String getDbName() {
        return dbName;
    }

    public int getRevision() {
        return revision;
    }
}
