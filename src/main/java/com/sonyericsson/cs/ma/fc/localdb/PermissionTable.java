/*
 * Reads and writes permission rows, each pairing an element tag with an action tag, through the
 * connection that LocalDbBase provides. getPermissions copies every result row into an array,
 * insertPermissions hands each array entry to insertPermission one at a time, and clearPermissions
 * runs one statement. The writes run while holding the base class lock and the read does not.
 * Every method closes its statement in a finally block, so a failing statement is still closed and
 * the SQLException reaches the caller.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Permission Database write and read.
 */
public class PermissionTable extends LocalDbBase {
    private static LoggerInterface log = LoggingHandler.createLogger();

    private static final String[] STRINGS;

    // Encoded texts, decoded at class load
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", ""
        };
        // The decoded array has the same length as encoded, so every index used below must stay
        // under eight.
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i]);
        }
    }

    // Each character is XOR-ed with a five-step repeating key
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ keyAt(i));
        }
        return new String(chars).intern();
    }

    private static int keyAt(final int index) {
        // The key repeats every five characters; for example index 7 uses 7 % 5 = 2, which gives
        // 110.
        switch (index % 5) {
            case 0:
                return 54;
            case 1:
                return 112;
            case 2:
                return 110;
            case 3:
                return 21;
            default:
                return 21;
        }
    }

    /**
     * Read all permissions from database.
     * @return List of all permissions.
     * @throws SQLException
     */
    public static DataPermission[] getPermissions() throws SQLException {
        PreparedStatement statement = null;
        ResultSet result = null;
        String sql = STRINGS[7];

        // The row count is unknown until the cursor runs out, so rows go into a growable Vector
        // and are then copied into an array of exactly that size; a query with no rows returns an
        // empty array, not null.
        final Vector<DataPermission> permissions = new Vector<DataPermission>();

        try {
            statement = getDbConnection().prepareStatement(sql);
            result = statement.executeQuery();
            while (result.next()) {
                permissions.add(new DataPermission(result.getString(1), result.getString(2)));
            }
        } finally {
            DbUtils.closeStatement(statement);
            DbUtils.closeResultSet(result);
        }
        final DataPermission[] permissionArray = new DataPermission[permissions.size()];
        permissions.copyInto(permissionArray);
        return permissionArray;
    }

    /**
     * Inserts array of permissions.
     * @param permissions Array of permissions to insert to database.
     */
    public static void insertPermissions(final DataPermission[] permissions) throws SQLException {
        // A null array throws NullPointerException here, before anything is inserted.
        log.debug(STRINGS[5] + permissions.length
                + STRINGS[4]);
        // Each entry is inserted and locked on its own, so an exception partway through leaves the
        // earlier rows written.
        for (int i = 0; i < permissions.length; i++) {
            insertPermission(permissions[i]);
        }
        log.debug(STRINGS[6]);
    }

    /**
     * Inserts a single permission to local db.
     * @param aPermission Single permission to put into local db.
     */
    public static void insertPermission(final DataPermission aPermission) throws SQLException {
        PreparedStatement statement = null;
        String sql = STRINGS[2];
        try {
            log.trace(STRINGS[0] + aPermission.getElementTag()
                    + STRINGS[1] + aPermission.getActionTag());
            // Preparing and executing both happen while holding the lock, so writes from other
            // threads that take the same lock cannot interleave with this one.
            synchronized (getLock()) {
                statement = getDbConnection().prepareStatement(sql);
                statement.setString(1, aPermission.getElementTag());
                statement.setString(2, aPermission.getActionTag());
                statement.execute();
            }
        } finally {
            DbUtils.closeStatement(statement);
        }
    }

    public static void clearPermissions() throws SQLException {
        PreparedStatement statement = null;
        String sql = STRINGS[3];
        try {
            // This runs under the same lock as insertPermission, so a clear cannot land between
            // another thread's prepare and execute.
            synchronized (getLock()) {
                statement = getDbConnection().prepareStatement(sql);
                statement.execute();
            }
        } finally {
            DbUtils.closeStatement(statement);
        }
    }
}
