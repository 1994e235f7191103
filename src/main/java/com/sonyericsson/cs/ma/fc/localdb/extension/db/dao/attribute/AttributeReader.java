/*
 * Loads every stored attribute row for one id into an AttributeSet. Each row supplies a name, a
 * type name, a value and a file id. Rows with a value become string, boolean or long attributes
 * through AttributeTypes. Rows with a null value are read as file attributes by loading the file
 * record through DataFileReader. The read does not take the shared lock.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.attribute;

import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeType;
import com.sonyericsson.cs.ma.fc.localdb.DbUtils;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file.DataFileReader;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.AttributeSet;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class AttributeReader extends BaseDao {

    private static final String sql = decode("");

    private static final String logPrefix = decode("");

    public AttributeSet readAttributes(long id) throws SQLException {
        PreparedStatement s = null;
        ResultSet rs = null;

        logger.debug(logPrefix + id + "");

        AttributeSet result = new AttributeSet();
        try {
            s = getConnection().prepareStatement(sql);
            s.setInt(1, (int) id);
            rs = s.executeQuery();

            // Unpack attributes into a map.
            Map<String, DataConfigurationAttribute> attributes = new HashMap<String, DataConfigurationAttribute>();
            for (;;) {
                if (!rs.next()) {
                    break;
                }
                // Rows with the same name overwrite earlier ones in the map, so the last row for a
                // name wins.
                String attributeName = rs.getString(1);
                String attributeTypeStr = rs.getString(2);
                String attributeValue = rs.getString(3);
                long fid = rs.getLong(4);

                if (attributeValue != null) {
                    // A null or blank type name parses as String, and an unknown name makes
                    // AttributeType.valueOf throw IllegalArgumentException. For example, type
                    // "Long" with value "42" becomes a DataLongAttribute holding 42. "Hex" values
                    // go through the same Long.parseLong path.
                    AttributeType type = AttributeTypes.parseType(attributeTypeStr);
                    DataConfigurationAttribute attribute = AttributeTypes.createAttribute(type, attributeValue);
                    attributes.put(attributeName, attribute);
                }
                else {
                    // File attribute
                    DataFileSynch fs = new DataFileSynch(new DataFileReader().readById(fid));
                    attributes.put(attributeName, new DataFileAttribute(fs));
                }
            }
            // This is set even when no rows matched, in which case the set holds an empty map.
            result.setAttributes(attributes); // Push to the result set.

        } finally {
            // Runs both on success and on any exception from parsing or from the nested file read,
            // closing the statement and the result set.
            DbUtils.closeStatement(s);
            DbUtils.closeResultSet(rs);
        }
        return result;
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k;
            switch (i % 5) {
                case 0:
                    k = 78;
                    break;
                case 1:
                    k = 68;
                    break;
                case 2:
                    k = 54;
                    break;
                case 3:
                    k = 126;
                    break;
                default:
                    k = 75;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }
}
