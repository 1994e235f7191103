/*
 * Deletes a FILE row and its FILE_PROPERTY rows while holding the shared database lock.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Removes a file record and its properties.
 */
public class FileIdRemover extends BaseDao {

    public void remove(final int id) throws SQLException {
        synchronized (getLock()) {
            // Properties are deleted first, so no FILE_PROPERTY row is left pointing at a removed
            // FILE row. A failure on the first statement stops before the FILE row is touched. An
            // id with no rows deletes nothing and raises no error.
            for (String sql : new String[] {"DELETE FROM FILE_PROPERTY WHERE FILE_REF = ?", "DELETE FROM FILE WHERE ID = ?"}) {
                PreparedStatement s = null;
                try {
                    s = getConnection().prepareStatement(sql);
                    s.setInt(1, id);
                    s.execute();
                } finally {
                    DbUtils.close(s);
                }
            }
        }
    }
}
