/*
 * IconCache keeps icon bytes in an IconFileStore under string keys, and records each saved icon's
 * id, last-updated value and name as a database row. saveIcon writes the file first, then inserts
 * the row under the shared lock and returns the new row id. loadIcon and getIconFile take, for one
 * icon id, the row with the largest positive first-column value and build the file key from the
 * icon id and that value. clearIcons goes the other way, deleting rows whose key has no file in
 * the store.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIcon;
import com.sonyericsson.cs.ma3.common.data.serviceclient.IconKeys;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;

class IconCache extends LocalDbBase implements IconStore {

    private final static String[] TEXTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private final static LoggerInterface logger = LoggingHandler.createLogger();

    private final IconFileStore store;

    /**
     * The file only configures the file store; database access comes through getConnection and
     * getLock inherited from LocalDbBase.
     */
    IconCache(final File file) {
        super();
        this.store = new IconFileStore(file);
    }

    // Stored texts are kept XOR-encoded with a five-value key.
    private static String decode(final String text) {
        final int[] key = { 2, 123, 17, 91, 61 };
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }

    @Override
    public boolean hasIconVersion(final long iconId, final long version) throws SQLException {
        // findRevision signals a missing row with -1, so any other returned id counts as present.
        return findRevision(iconId, version) != -1;
    }

    @Override
    public synchronized int saveIcon(final DataIcon icon) throws SQLException, IOException {
        final String key = IconKeys.fromIcon(icon);
        // The file is written before the row is inserted, so a failing save leaves no row, while a
        // failing insert leaves the file in place.
        this.store.save(key, icon.getIconFile());

        final Connection conn = getConnection();
        PreparedStatement st = null;

        try {
            logger.debug(TEXTS[4] + icon.getIconId() + TEXTS[5] + ScriptStore.formatDate(icon.getIconLastUpdated())
                    + TEXTS[5] + icon.getIconName());

            // The insert and getLastInsertId run under one lock so that no other insert on the
            // shared connection can come between them and change the id returned.
            synchronized (getLock()) {
                st = conn.prepareStatement(TEXTS[6]);
                st.setLong(1, icon.getIconId());
                st.setLong(2, icon.getIconLastUpdated());
                st.setString(3, icon.getIconName());
                st.execute();

                return getLastInsertId();
            }
        } finally {
            // Only the statement is closed, on success or failure; the connection stays open for
            // later calls.
            DbUtils.close(st);
        }
    }

    // Returns the row id stored for the icon id and version, or -1 if there is none.
    private int findRevision(final long id, final long lastUpdated) throws SQLException {
        if (logger.isTraceEnabled()) {
            logger.trace(TEXTS[2] + id + TEXTS[1] + lastUpdated);
        }

        PreparedStatement st = null;
        ResultSet res = null;

        try {
            final Connection conn = getConnection();
            st = conn.prepareStatement(TEXTS[3]);
            st.setLong(1, id);
            st.setLong(2, lastUpdated);
            res = st.executeQuery();

            // Only the first matching row is read; any further matches are ignored.
            if (res.next()) {
                return res.getInt(1);
            } else {
                return -1;
            }
        } finally {
            DbUtils.close(res);
            DbUtils.close(st);
        }
    }

    @Override
    public synchronized DataIcon loadIcon(final long id) throws SQLException, IOException {
        final IdNamePair pair = findLatest(id);

        if (pair != null) {
            // The key pairs the requested id with the largest value found, and the label comes
            // from that same row.
            final String key = IconKeys.fromIdAndVersion(id, pair.getId());
            final byte[] data = this.store.load(key);

            return new DataIcon(id, pair.getLabel(), data, pair.getId());
        } else {
            return null;
        }
    }

    // Picks the row with the highest value in the first column, or null if there is none.
    private static IdNamePair findLatest(final long id) throws SQLException {
        final String statement = TEXTS[0];
        PreparedStatement st = null;
        IdNamePair res = null;

        try {
            final Connection conn = getConnection();
            st = conn.prepareStatement(statement);
            st.setLong(1, id);

            final ResultSet rs = st.executeQuery();
            // Starting at 0 means only positive values can win; for first-column values 3, 7 and 5
            // the result is 7 with the name from the row holding 7, and with no positive value the
            // method returns null.
            long latest = 0;
            String latestName = "";

            while (rs.next()) {
                final long revId = rs.getLong(1);

                if (revId > latest) {
                    latest = revId;
                    latestName = rs.getString(2);
                }
            }

            if (latest > 0) {
                res = new IdNamePair(latest, latestName);
            }
        } finally {
            // Closing the statement also closes its result set under JDBC, so rs needs no separate
            // close.
            DbUtils.close(st);
        }

        return res;
    }

    @Override
    public void clearIcons() throws SQLException {

        // Copying the keys into a hash set gives a constant-time lookup for each row in the loop
        // below.
        final HashSet<String> set = new HashSet<String>();
        set.addAll(this.store.keys());

        int deleted = 0;
        PreparedStatement st = null;
        ResultSet res = null;

        try {
            final Connection conn = getConnection();
            st = conn.prepareStatement(TEXTS[10]);
            res = st.executeQuery();

            while (res.next()) {
                // Columns are read by position: row id, icon id, then version.
                final int rowId = res.getInt(1);
                final long aId = res.getLong(2);
                final long aVer = res.getLong(3);

                final String key = IconKeys.fromIdAndVersion(aId, aVer);

                // Only rows without a matching file are removed; files that have no row are left
                // untouched.
                if (!set.contains(key)) {
                    // Each deletion runs while this query's result set is still being read.
                    deleteIcon(rowId);
                    deleted++;
                }
            }
        } finally {
            DbUtils.close(st);
            DbUtils.close(res);
        }

        // A nonzero count is logged at info level; otherwise only a debug message is written.
        if (deleted > 0) {
            logger.info(TEXTS[7] + deleted + TEXTS[9]);
        } else {
            logger.debug(TEXTS[8]);
        }
    }

    synchronized void deleteIcon(final int rowId) throws SQLException {
        logger.debug(TEXTS[12] + rowId);

        final String statement = TEXTS[11];
        PreparedStatement st = null;

        try {
            final Connection conn = getConnection();
            st = conn.prepareStatement(statement);
            st.setInt(1, rowId);
            st.execute();
        } finally {
            DbUtils.close(st);
        }
    }

    @Override
    public File getIconFile(final long id) throws SQLException {
        IdNamePair pair = findLatest(id);
        if (pair != null) {
            final String key = IconKeys.fromIdAndVersion(id, pair.getId());
            // Returns null only when findLatest finds no row with a positive first-column value.
            return this.store.getFile(key);
        }
        return null;
    }

}
