package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lookup class for getting file ids from the database.
 */
public class FileIdLookup extends BaseDao {

    /**
     * Finds the file id for the specified id of the file in ma3.
     * @param id The ma3 id of the file to lookup.
     * @param domainId The domain of the file to lookup.
     * @param serverId The id of the server the file came from.
     * @return The database id of the ma3 file, or -1 if there is none.
     * @throws SQLException on db errors.
     */
    public int findFileId(final long id, final long domainId, final long serverId) throws SQLException {
        logger.debug(LOOKUP_ID_MESSAGE + id);

        PreparedStatement statement = null;

        ResultSet result = null;

        try {
            statement = getConnection().prepareStatement(SELECT_FILE_ID_QUERY);
            statement.setLong(1, id);
            statement.setInt(2, (int)domainId);
            statement.setLong(3, serverId);
            result = statement.executeQuery();

            // check if there is no result.
            if (!result.next()) {
                return FILE_NOT_FOUND;
            }
            final int fileId = result.getInt(COLUMN_ID);
            logger.debug(RESULT_DB_ID + fileId);
            return fileId;
        } finally {
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);

            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(result);
        }
    }

    /**
     * The decoded string table of this class.
     */
    private static final String[] strings = decode(new String[] {"", "", "", ""});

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
                        mask = 105;
                        break;
                    case 1:
                        mask = 116;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    default:
                        mask = 66;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The SQL query to use to get the id from the database.
     */
    private static final String SELECT_FILE_ID_QUERY = strings[0];

    private static final String LOOKUP_ID_MESSAGE = strings[1];

    private static final String RESULT_DB_ID = strings[2];

    /**
     * The value returned when there is no result.
     */
    private static final int FILE_NOT_FOUND = -1;

    /**
     * The column to get the id from.
     */
    private static final String COLUMN_ID = strings[3];

}
