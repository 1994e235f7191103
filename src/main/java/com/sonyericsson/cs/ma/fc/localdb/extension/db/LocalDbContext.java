/*
 * Holds where the extension database lives, its file name and the driver that opens it, and
 * reports the free space on its disk.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db;

import java.io.File;

/**
 * Where and how the extension database is kept.
 */
public class LocalDbContext {

    private final String directory;

    private final String databaseName;

    private final String driverName;

    /**
     * @param directory the directory of the database, ending with a separator
     * @param databaseName the file name of the database in the directory
     * @param driverName the JDBC driver class
     */
    public LocalDbContext(final String directory, final String databaseName, final String driverName) {
        this.directory = directory;
        this.databaseName = databaseName;
        this.driverName = driverName;
    }

    public String getDirectory() {
        return directory;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public String getDriverName() {
        return driverName;
    }

    /**
     * @return the usable space on the database's disk in megabytes, -1 if unknown.
     */
    public int getFreeSpace() {
        // getUsableSpace returns 0 when the path doesn't exist or can't be read, and that case is
        // reported as -1.
        final long bytes = new File(directory).getUsableSpace();
        // Integer division by 1,048,576 rounds down, and large values are capped at
        // Integer.MAX_VALUE; for example, 5,000,000 bytes gives 4.
        return bytes == 0 ? -1 : (int) Math.min(Integer.MAX_VALUE, bytes / (1024 * 1024));
    }
}
