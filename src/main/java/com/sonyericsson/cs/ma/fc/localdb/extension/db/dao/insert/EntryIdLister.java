/*
 * Returns the ids of every SERVICE_ENTRY row as Long values.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the row ids of all service entries.
 */
public class EntryIdLister extends BaseDao {

    public List<Long> listIds() throws SQLException {
        final List<Long> ids = new ArrayList<Long>();
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            // ORDER BY ID makes the list ascending, and an empty table gives an empty list. Unlike
            // the deleters, this read doesn't take the lock.
            s = getConnection().prepareStatement("SELECT ID FROM SERVICE_ENTRY ORDER BY ID");
            rs = s.executeQuery();
            while (rs.next()) {
                ids.add(Long.valueOf(rs.getLong(1)));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
        return ids;
    }
}
