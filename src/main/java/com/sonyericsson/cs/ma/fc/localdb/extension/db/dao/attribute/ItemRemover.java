/*
 * Runs a single statement for one item, built from a fixed SQL text followed by the id, and reads
 * nothing back.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute;

import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ItemRemover extends BaseDao {

    private static final String sql = decode("");

    public void removeById (long id) throws SQLException {
        PreparedStatement ps = null;
        Statement s = null;
        ResultSet rs = null;

        try {
            // The id's decimal text is appended to the SQL, so id 42 makes the statement text end
            // in "42". No parameters are bound, and this call does not take the shared lock.
            ps = getConnection().prepareStatement(sql + id);
            // execute is used rather than executeUpdate, so no affected-row count reaches the
            // caller.
            ps.execute();

        } finally {
            DbUtils.closeStatement(ps);
            DbUtils.closeStatement(s);
            DbUtils.closeResultSet(rs);
        }
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 64;
                    break;
                case 1:
                    k = 59;
                    break;
                case 2:
                    k = 111;
                    break;
                case 3:
                    k = 87;
                    break;
                default:
                    k = 120;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
