/*
 * Shared static access for the local stores: the ConnectionHolder connection, one lock object
 * offered under three names, and the id created by the last insert. Every store shares one
 * connection, so another thread's insert between an insert and getLastInsertId changes the
 * returned id. Holding the lock across both steps rules that out.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Base of the local database's stores: the shared connection, its insert lock and the last created id.
 */
public abstract class LocalDbBase {

    /**
     * getLock, getMutex and getInsertLock all return this same object, so code that locks through
     * any of them excludes the others.
     */
    private static final Object LOCK = new Object();

    public static Connection getConnection() {
        return ConnectionHolder.getConnection();
    }

    public static Connection getDbConnection() {
        return getConnection();
    }

    public static Object getLock() {
        return LOCK;
    }

    public static Object getMutex() {
        return LOCK;
    }

    public static Object getInsertLock() {
        return LOCK;
    }

    /**
     * @return the identity created by the last insert on this connection.
     */
    public static int getLastInsertId() throws SQLException {
        Statement s = null;
        ResultSet rs = null;
        try {
            s = getConnection().createStatement();
            // HSQLDB's IDENTITY() returns the last identity value generated in this session.
            rs = s.executeQuery("CALL IDENTITY()");
            // -1 when the call returns no row.
            return rs.next() ? rs.getInt(1) : -1;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
    }
}
