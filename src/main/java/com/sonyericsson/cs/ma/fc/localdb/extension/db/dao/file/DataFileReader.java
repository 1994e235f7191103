/*
 * Reads FILE rows and their FILE_PROPERTY rows into DataFile objects. Every lookup builds its
 * statement with prepare, which binds the longs in order. Results come back either as one number
 * through readNumber or as a list of files through query, which runs one extra statement per row
 * to load that file's properties. Statements and result sets are closed in finally blocks. The
 * connection comes from BaseDao and stays open, and these reads don't take the lock.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads file records of the extension database.
 */
public class DataFileReader extends BaseDao {

    /**
     * Ends with "FROM FILE", so callers append only a WHERE clause. The column positions 1 to 13
     * are what query reads by index.
     */
    static final String COLUMNS = "ID, VERSION_ID, NAME, SECURITY_TAG, TYPE_TAG, CONTENT_INFO_ID, CONTENT_LENGTH,"
        + " LAST_UPDATE, VERSION_LAST_UPDATE, FILE_ID, PRESENTATION, DESCRIPTION, VERSION_NAME FROM FILE";

    /**
     * @return the row id of the file the synch entry describes, -1 if there is none.
     */
    public int findId(final DataFileSynch synch) throws SQLException {
        // A row must match all four synch values; if several rows match, the first one returned is
        // used.
        return (int) readNumber("SELECT ID FROM FILE WHERE VERSION_ID = ? AND LAST_UPDATE = ?"
            + " AND VERSION_LAST_UPDATE = ? AND CONTENT_INFO_ID = ?", synch.aFileVersionId, synch.aFileLastUpdated,
            synch.aFileVersionLastUpdated, synch.aFileContentInfoId);
    }

    /**
     * @return the server id stored with the file row, -1 if there is none.
     */
    public long resolveId(final int id) throws SQLException {
        // SERVER_ID isn't among COLUMNS, so it is read only here.
        return readNumber("SELECT SERVER_ID FROM FILE WHERE ID = ?", id);
    }

    /**
     * Returns the first column of the first row only, or BaseDao's NOT_FOUND when there are no
     * rows.
     */
    private long readNumber(final String sql, final long... values) throws SQLException {
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = prepare(sql, values);
            rs = s.executeQuery();
            // A SQL NULL in the column comes back from getLong as 0, not as NOT_FOUND.
            return rs.next() ? rs.getLong(1) : NOT_FOUND;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
    }

    /**
     * @return the file of the row id, null if there is none.
     */
    public DataFile read(final long id) throws SQLException {
        // Only the first row is used, and an empty result gives null.
        final List<DataFile> files = query("SELECT " + COLUMNS + " WHERE ID = ?", id);
        return files.isEmpty() ? null : files.get(0);
    }

    /**
     * @return the file of the row id, null if there is none.
     */
    public DataFile readById(final long id) throws SQLException {
        // The same lookup as read(long), under another name.
        return read(id);
    }

    /**
     * @return the file with these ids, null if there is none.
     */
    public DataFile read(final long fileId, final long versionId, final long lastUpdate) throws SQLException {
        // Matches on file id, version id and last update; if several rows match, the first is
        // returned.
        final List<DataFile> files = query("SELECT " + COLUMNS
            + " WHERE FILE_ID = ? AND VERSION_ID = ? AND LAST_UPDATE = ?", fileId, versionId, lastUpdate);
        return files.isEmpty() ? null : files.get(0);
    }

    List<DataFile> query(final String sql, final long... values) throws SQLException {
        final List<DataFile> files = new ArrayList<DataFile>();
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = prepare(sql, values);
            rs = s.executeQuery();
            while (rs.next()) {
                // Maps columns by position into the constructor in this order: FILE_ID (10),
                // VERSION_ID (2), NAME (3), PRESENTATION (11), DESCRIPTION (12), VERSION_NAME
                // (13), SECURITY_TAG (4), TYPE_TAG (5), CONTENT_INFO_ID (6), the properties found
                // by ID (1), CONTENT_LENGTH (7), LAST_UPDATE (8) and VERSION_LAST_UPDATE (9).
                // Reordering COLUMNS breaks this mapping. The properties are read while this
                // result set is still open.
                files.add(new DataFile(rs.getLong(10), rs.getLong(2), rs.getString(3), rs.getString(11),
                    rs.getString(12), rs.getString(13), rs.getString(4), rs.getString(5), rs.getLong(6),
                    readProperties(rs.getInt(1)), rs.getLong(7), rs.getLong(8), rs.getLong(9)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
        return files;
    }

    private PreparedStatement prepare(final String sql, final long... values) throws SQLException {
        final PreparedStatement s = getConnection().prepareStatement(sql);
        // JDBC parameters start at 1, hence i + 1. The varargs order must match the order of the
        // placeholders.
        for (int i = 0; i < values.length; i++) {
            s.setLong(i + 1, values[i]);
        }
        return s;
    }

    private DataFileProperty[] readProperties(final int fileRef) throws SQLException {
        final List<DataFileProperty> properties = new ArrayList<DataFileProperty>();
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = getConnection().prepareStatement("SELECT CATEGORY, PROP_VALUE FROM FILE_PROPERTY WHERE FILE_REF = ?");
            s.setInt(1, fileRef);
            rs = s.executeQuery();
            while (rs.next()) {
                properties.add(new DataFileProperty(rs.getString(1), rs.getString(2)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
        // Gives an empty array, never null, when the file has no properties.
        return properties.toArray(new DataFileProperty[properties.size()]);
    }
}
