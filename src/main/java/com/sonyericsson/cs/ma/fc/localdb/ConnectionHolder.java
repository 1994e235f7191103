/*
 * Keeps one process-wide JDBC connection to a file-based HSQLDB database. The connection is opened
 * once and released through a database shutdown. Every access goes through synchronized static
 * methods, so open, close and getConnection never interleave. getConnection returns null before
 * open and after close.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.fc.localdb.cipher.StatementTracker;
import com.sonyericsson.cs.ma.fc.localdb.statement.UpperCaseConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds the one connection to the local database.
 */
public final class ConnectionHolder {

    private static final String DRIVER = "org.hsqldb.jdbc.JDBCDriver";

    private static final String URL_PREFIX = "jdbc:hsqldb:file:";

    private static Connection connection;

    private ConnectionHolder() {
    }

    /**
     * Loads the driver and opens the database at the path; statements go through an upper-casing wrapper.
     */
    public static synchronized void open(final String path, final String user, final String password,
        final byte[] key) throws SQLException, ClassNotFoundException {
        // Loading the driver class registers it with DriverManager before the file URL is
        // resolved.
        Class.forName(DRIVER);
        // The key goes into a StatementTracker, and both the raw connection and the tracker go
        // into the UpperCaseConnection. Callers only ever receive that wrapper, never the raw
        // connection.
        connection = new UpperCaseConnection(DriverManager.getConnection(URL_PREFIX + path, user, password),
            new StatementTracker(key));
    }

    /**
     * Shuts the database down and closes the connection.
     */
    public static synchronized void close() throws SQLException {
        // Closing twice, or closing before open, is a no-op.
        if (connection == null) {
            return;
        }
        try {
            DbUtils.shutdown(connection);
        } finally {
            // Cleared in finally, so a failed SHUTDOWN or close still leaves the holder marked as
            // closed.
            connection = null;
        }
    }

    public static synchronized Connection getConnection() {
        return connection;
    }
}
