/*
 * Stores an AttributeSet's entries as rows under one id while holding the shared lock. Plain
 * attributes are written first, with their type name, their value text and a null file column.
 * File attributes follow; each is resolved to a stored file id through FileIdLookup and written
 * with a null value. After all inserts it runs BaseDao.queryCount, still inside the lock, and
 * returns that number.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute;

import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeType;
import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.FileIdLookup;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeSet;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

public class AttributeWriter extends BaseDao {

    private static final String sql = decode("");

    public long writeAttributes(long id, AttributeSet value) throws SQLException {
        int insertId = NOT_FOUND;
        PreparedStatement writer = null;
        try {
            // Holding the lock keeps other users of the shared connection out during the inserts,
            // and it lets queryCount's lock check pass.
            synchronized (getLock()) {
                // Write string, boolean, and long attributes.
                if (value.getAttributes() != null) {
                    for (String key : value.getAttributes().keySet()) {
                        DataConfigurationAttribute attribute = value.getAttributes().get(key);
                        // An attribute whose class typeOf does not recognise, or a null entry,
                        // gives a null type, and type.name() below then throws
                        // NullPointerException.
                        AttributeType type = AttributeTypes.typeOf(attribute);

                        // File-typed entries in the plain map are skipped here; file rows come
                        // only from getFileAttributes.
                        if (type == AttributeType.File) {
                            // File attributes are stored separately.
                            continue;
                        }

                        // Closing the previous statement before preparing the next keeps at most
                        // one statement open, and the finally block closes the last one.
                        DbUtils.closeStatement(writer);
                        writer = getConnection().prepareStatement(sql);
                        writer.setLong(1, id);
                        writer.setString(2, key);
                        writer.setString(3, type.name());
                        // The Object cast selects String.valueOf(Object), which gives the text
                        // "null" for a null value instead of failing.
                        writer.setString(4, String.valueOf((Object) attribute.getAttributeValue()));
                        writer.setNull(5, java.sql.Types.NULL);
                        writer.execute();
                    }
                }

                // Write file attributes.
                if (value.getFileAttributes() != null) {
                    for (Map.Entry<String, DataFileSynch> e : value.getFileAttributes().entrySet()) {
                        DataFileSynch df = e.getValue();

                        FileIdLookup fl = new FileIdLookup();
                        // Looks up the stored file id from the id, version id and last-updated
                        // value carried by the DataFileSynch.
                        long fid = fl.findFileId(df.aFileId, df.aFileVersionId,
                                df.aFileLastUpdated);

                        DbUtils.closeStatement(writer);
                        writer = getConnection().prepareStatement(sql);
                        writer.setLong(1, id);
                        writer.setString(2, e.getKey());
                        writer.setString(3, AttributeType.File.name());
                        writer.setNull(4, java.sql.Types.NULL);
                        writer.setLong(5, fid);
                        writer.execute();
                    }
                }

                // Returns the first integer from BaseDao's fixed query, or NOT_FOUND (-1) if that
                // query returns no row. A null map is skipped, so with both maps null only this
                // count runs.
                insertId = queryCount();
            }
        } finally {
            DbUtils.closeStatement(writer);
        }
        return insertId;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 122;
                    break;
                case 1:
                    k = 49;
                    break;
                case 2:
                    k = 15;
                    break;
                case 3:
                    k = 47;
                    break;
                default:
                    k = 45;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
