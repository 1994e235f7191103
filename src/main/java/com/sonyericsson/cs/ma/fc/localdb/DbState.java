/*
 * Brings the local database schema into shape once the connection is open. update creates the
 * schema on an empty database and records whether a partly present schema is complete. rebuild
 * drops everything and creates it again. Both run under LocalDbBase's lock, so stores using that
 * lock cannot insert while tables change. Both need ConnectionHolder.open first, because they take
 * the connection from it.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * The state of the local database's schema: created where new, checked, and rebuilt.
 */
public final class DbState {

    /**
     * A classpath resource; the leading slash resolves it from the classpath root.
     */
    private static final String SCHEMA = "/com/sonyericsson/cs/ma/fc/localdb/schema.sql";

    /**
     * Set only by update and rebuild; false until update has run.
     */
    private static boolean upToDate;

    private DbState() {
    }

    /**
     * Creates the schema in a new database and checks an existing one holds all of it.
     */
    public static void update() throws SQLException, IOException {
        final Connection connection = ConnectionHolder.getConnection();
        synchronized (LocalDbBase.getLock()) {
            // Only a database holding none of the script's tables gets the code-defined tables,
            // and that happens before the script runs.
            if (DbUtils.countTables(connection, SCHEMA) == 0) {
                createOwnTables(connection);
            }
            // With none of the script's tables present, this runs the script and yields true. With
            // all present it yields true and runs nothing. With only some present it yields false
            // and leaves the database as it is.
            upToDate = DbUtils.createSchema(connection, SCHEMA);
        }
    }

    public static boolean isUpToDate() {
        return upToDate;
    }

    /**
     * Drops every table and creates the schema again.
     */
    public static void rebuild() throws SQLException, IOException {
        final Connection connection = ConnectionHolder.getConnection();
        synchronized (LocalDbBase.getLock()) {
            // Drops everything in the PUBLIC schema, including the code-defined tables, and then
            // runs the script again.
            DbUtils.rebuildSchema(connection, SCHEMA);
            // Runs after the drop and the script because the drop also removed these tables.
            createOwnTables(connection);
            upToDate = true;
        }
    }

    /**
     * Creates the tables whose DDL the code holds, the rest of the schema being the resource's.
     */
    private static void createOwnTables(final Connection connection) throws SQLException {
        // Creates the table and indexes from SchemaCreator first, then the two product tables.
        SchemaCreator.createTable(connection);
        SchemaCreator.createIndexes(connection);
        DbUtils.execute(connection, ProductDatabase.CREATE_PRODUCT_TABLE, ProductDatabase.CREATE_IDENTIFIER_TABLE);
    }
}
