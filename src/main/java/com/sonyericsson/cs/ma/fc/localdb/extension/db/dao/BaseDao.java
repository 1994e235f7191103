/*
 * Gives data-access classes shared use of one database connection and its lock through
 * ConnectionHolder, plus a shared logger and a helper that runs one fixed query and reads a single
 * integer from it. Subclasses call getConnection to build statements and synchronize on getLock
 * around multi-step work. queryCount expects to be called while that lock is held.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.ConnectionHolder;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.internal.ErrorCodes;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class BaseDao {

    private static final String lockErrorMessage = decode("");

    private static final String query = decode("");

    protected static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Returned by queryCount when its query yields no row.
     */
    protected static final int NOT_FOUND = -1;

    public static int counter;

    private final ConnectionHolder connectionProvider;

    public BaseDao() {
        // Every instance takes the holder from ConnectionHolder.getInstance(), so the connection
        // and the lock come from that one source.
        connectionProvider = ConnectionHolder.getInstance();
    }

    protected Connection getConnection() {
        return connectionProvider.getConnection();
    }

    protected Object getLock() {
        return connectionProvider.getLock();
    }

    protected int queryCount() throws SQLException {
        Statement s = null;
        ResultSet rs = null;

        // This only logs an error when the caller is not synchronized on the lock; the query still
        // runs.
        if (!Thread.holdsLock(this.getLock())) {
            logger.error(ErrorCodes.EC_D1_001, lockErrorMessage);
        }

        try {
            s = this.getConnection().createStatement();
            rs = s.executeQuery(query);
            // Only column 1 of the first row is read, and the finally block still closes the
            // result set and then the statement before that value is returned.
            if (rs.next()) {
                return rs.getInt(1);
            }
        } finally {
            DbUtils.closeResultSet(rs);
            DbUtils.closeStatement(s);
        }
        return NOT_FOUND;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 83;
                    break;
                case 1:
                    k = 31;
                    break;
                case 2:
                    k = 110;
                    break;
                case 3:
                    k = 82;
                    break;
                default:
                    k = 53;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        // Interning makes equal decoded constants share one String instance. Running decode on its
        // own output gives back the input, because XOR with the same key undoes itself.
        return new String(cs).intern();
    }
}
