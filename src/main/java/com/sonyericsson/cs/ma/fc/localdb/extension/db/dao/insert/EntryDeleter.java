/*
 * Removes a service entry row and its rows in three child tables, while holding the shared
 * database lock.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Deletes a service entry with its identifiers, properties and attributes.
 */
public class EntryDeleter extends BaseDao {

    /**
     * The order matters: the child tables, which point to the entry through ENTRY_REF, are cleared
     * before the SERVICE_ENTRY row itself.
     */
    private static final String[] DELETES = {"DELETE FROM ENTRY_IDENTIFIER WHERE ENTRY_REF = ?",
        "DELETE FROM ENTRY_PROPERTY WHERE ENTRY_REF = ?", "DELETE FROM ENTRY_ATTRIBUTE WHERE ENTRY_REF = ?",
        "DELETE FROM SERVICE_ENTRY WHERE ID = ?"};

    public void deleteEntry(final long entryId) throws SQLException {
        synchronized (getLock()) {
            // Each statement is prepared and closed in turn. An exception stops the loop, so some
            // child rows may already be gone while the entry row remains.
            for (String sql : DELETES) {
                PreparedStatement s = null;
                try {
                    s = getConnection().prepareStatement(sql);
                    s.setLong(1, entryId);
                    s.execute();
                } finally {
                    DbUtils.close(s);
                }
            }
        }
    }
}
