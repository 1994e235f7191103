/*
 * Reads an entry's ENTRY_PROPERTY rows into a map from key to value.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.insert;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the properties of a service entry.
 */
public class EntryPropertyReader extends BaseDao {

    /**
     * An entry with no properties, or an id with no entry, gives an empty map.
     */
    public Map<String, String> readProperties(final long entryId) throws SQLException {
        final Map<String, String> properties = new HashMap<String, String>();
        PreparedStatement s = null;
        ResultSet rs = null;
        try {
            s = getConnection().prepareStatement("SELECT PROP_KEY, PROP_VALUE FROM ENTRY_PROPERTY WHERE ENTRY_REF = ?");
            s.setLong(1, entryId);
            rs = s.executeQuery();
            while (rs.next()) {
                // If a key appears twice, the later row's value replaces the earlier one; row
                // order is whatever the database returns.
                properties.put(rs.getString(1), rs.getString(2));
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(s);
        }
        return properties;
    }
}
