/*
 * Keeps the single shared HSQLDB file connection and the lock that database code synchronizes on.
 * open loads the driver and connects. close shuts the database down and clears the field, so a
 * later open starts fresh. DbInitializer and the removers take getLock before they use
 * getConnection.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Holds the one connection to the extension database.
 */
public final class ConnectionHolder {

    /**
     * Put in front of the path to form the JDBC URL; for example, path "/data/db" gives
     * "jdbc:hsqldb:file:/data/db".
     */
    private static final String URL_PREFIX = "jdbc:hsqldb:file:";

    private static final ConnectionHolder INSTANCE = new ConnectionHolder();

    private final Object lock = new Object();

    private Connection connection;

    private ConnectionHolder() {
    }

    public static ConnectionHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the driver and opens the database at the path.
     */
    public void open(final String path, final String driver, final String user, final String password)
        throws SQLException, ClassNotFoundException {
        // Loads the driver class before DriverManager looks for a driver, so a missing class fails
        // before the connection field changes.
        Class.forName(driver);
        synchronized (lock) {
            connection = DriverManager.getConnection(URL_PREFIX + path, user, password);
        }
    }

    /**
     * Shuts the database down and closes the connection.
     */
    public void close() throws SQLException {
        synchronized (lock) {
            if (connection == null) {
                return;
            }
            try {
                DbUtils.shutdown(connection);
            } finally {
                // Cleared even when shutdown throws, so the holder never keeps a connection that
                // has been handed to shutdown.
                connection = null;
            }
        }
    }

    public Connection getConnection() {
        // Not synchronized; returns null before open and after close.
        return connection;
    }

    public Object getLock() {
        return lock;
    }
}
