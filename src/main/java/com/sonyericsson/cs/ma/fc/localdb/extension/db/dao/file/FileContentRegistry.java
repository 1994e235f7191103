package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.domain.key.FileVersionKey;
import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Registry class for keeping track of stored files in local database.
 */
public class FileContentRegistry extends BaseDao {

    /**
     * Gets a list of all ids.
     * @return A list of all ids from the first result column.
     * @throws SQLException on db errors.
     */
    public List<Integer> getAllIds() throws SQLException {
        List<Integer> allVersionIds = new LinkedList<Integer>();

        PreparedStatement statement = null;
        statement = getConnection().prepareStatement(SELECT_ALL_IDS_QUERY);
        ResultSet result = null;
        try {
            result = statement.executeQuery();
            while (result.next()) {
                final int id = result.getInt(1);
                allVersionIds.add(id);
            }
        } finally {
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(result);

            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);
        }
        return allVersionIds;

    }

    /**
     * Gets the id of a file version in the database.
     * @param fileVersion The Key id for the file to get.
     * @return The id that is linked to the file.
     * @throws SQLException on db errors.
     */
    public int getId(final FileVersionKey fileVersion) throws SQLException {
        PreparedStatement statement =
            getConnection().prepareStatement(SELECT_ID_BY_VERSION_QUERY);
        ResultSet result = null;
        try {
            statement.setLong(1, fileVersion.getId());
            result = statement.executeQuery();
            result.next();
            return result.getInt(1);
        } finally {
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(result);
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);
        }
    }

    /**
     * The decoded string table of this class.
     */
    /**
     * Deletes the pending-sync rows of a content.
     *
     * @return the number of rows deleted.
     */
    public int deleteContent(final ContentId key) throws SQLException {
        PreparedStatement statement =
            getConnection().prepareStatement("DELETE FROM FILE_CONTENT WHERE CONTENT_INFO_ID = ?");
        try {
            statement.setLong(1, key.getId());
            return statement.executeUpdate();
        } finally {
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);
        }
    }

    private static final String[] strings = decode(new String[] {"", ""});

    /**
     * Reverses the XOR encoding of the string table.
     * @param encoded The encoded strings.
     * @return The decoded strings.
     */
    private static String[] decode(final String[] encoded) {
        final String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                final int mask;
                switch (j % 5) {
                    case 0:
                        mask = 36;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 2;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Query for getting the id that belongs to a file version key.
     */
    private static final String SELECT_ID_BY_VERSION_QUERY = strings[1];

    /**
     * Query used for getting all ids.
     */
    private static final String SELECT_ALL_IDS_QUERY = strings[0];
}
