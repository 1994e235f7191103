/*
 * Prepares the extension database schema from the bundled script while holding the
 * ConnectionHolder lock. initialize runs after ConnectionHolder.open and stores what
 * DbUtils.createSchema reports in updated. rebuild recreates the schema and marks it updated, so
 * after a false isUpdated a caller can call rebuild.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Creates the tables of the extension database when they are missing, and rebuilds them.
 */
public class DbInitializer {

    /**
     * Classpath resource path of the schema script.
     */
    private static final String SCHEMA = "/com/sonyericsson/cs/ma/fc/localdb/extension/db/schema.sql";

    private final LocalDbContext context;

    /**
     * False until initialize or rebuild has run.
     */
    private boolean updated;

    public DbInitializer(final LocalDbContext context) {
        this.context = context;
    }

    /**
     * Creates the schema in a new database; notes whether an existing one holds all of it.
     */
    public void initialize() throws SQLException, IOException {
        final ConnectionHolder holder = ConnectionHolder.getInstance();
        synchronized (holder.getLock()) {
            // Holding the lock keeps other database users from interleaving with schema creation.
            updated = DbUtils.createSchema(holder.getConnection(), SCHEMA);
        }
    }

    /**
     * @return true if the database holds the whole schema.
     */
    public boolean isUpdated() {
        return updated;
    }

    /**
     * Drops every table and creates the schema again.
     */
    public void rebuild() throws SQLException, IOException {
        final ConnectionHolder holder = ConnectionHolder.getInstance();
        synchronized (holder.getLock()) {
            DbUtils.rebuildSchema(holder.getConnection(), SCHEMA);
            // Set only after rebuildSchema returns, so a failure leaves the previous value.
            updated = true;
        }
    }
}
