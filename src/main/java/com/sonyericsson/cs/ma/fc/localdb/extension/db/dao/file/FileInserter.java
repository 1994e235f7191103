package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Insert class used when inserting new files to the database.
 */
public class FileInserter extends BaseDao {
    /**
     * Insert a new file into the file database.
     * @param dataFile The file to write to the database.
     * @param domainId The id of the domain for the file.
     * @param serverId The id of the server the file came from.
     * @return The database id of the inserted file.
     * @throws SQLException on db errors.
     */
    public int insert(final DataFile dataFile, final long domainId, final long serverId) throws SQLException {

        final Connection connection = getConnection();
        PreparedStatement statement = null;
        PreparedStatement propertyInserter = null;
        int id = 0;
        try {
            // synchronized to make sure the insert is done atomically with the queryCount.
            synchronized (getLock()) {
                // first insert the dataFile.
                statement =
                    connection.prepareStatement(INSERT_INTO_FILE_VALUES_QUERY);
                bindFileParams(dataFile, domainId, serverId, statement);

                statement.execute();

                // then read the id that was created for the inserted dataFile.
                id = queryCount();

                propertyInserter =
                    connection.prepareStatement(INSERT_FILE_PROPERTY_VALUES_QUERY);
                final DataFileProperty[] fileProperties = dataFile.getFileProperties();
                if (fileProperties != null) {
                    for (final DataFileProperty property : fileProperties) {
                        final String propertyCategory = property.getFilePropertyCategoryName();
                        final String propertyValue = property.getFilePropertyValue();

                        // bind the id for the file to the property.
                        propertyInserter.setLong(1, id);
                        propertyInserter.setString(2, propertyCategory);
                        propertyInserter.setString(3, propertyValue);

                        propertyInserter.execute();

                    }
                }
            }
        } finally {
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);

            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(propertyInserter);
        }
        return id;
    }

    /**
     * Binds properties from the DataFile file to the statement.
     * @param dataFile The file to get properties from.
     * @param domainId The id of the domain for the file.
     * @param serverId The id of the server the file came from.
     * @param statement The statement to set parameters in.
     * @throws SQLException on db errors.
     */
    private void bindFileParams(
        final DataFile dataFile,
        final long domainId,
        final long serverId,
        final PreparedStatement statement)
        throws SQLException {
        statement.setLong(1, dataFile.aFileVersionId);
        statement.setString(2, dataFile.aFileName);
        statement.setString(3, dataFile.aFileSecurityTag);
        statement.setString(4, dataFile.aFileTypeTag);
        statement.setLong(5, dataFile.aFileContentInfoId);
        statement.setLong(6, dataFile.aFileContentLength);
        statement.setLong(7, domainId);
        statement.setLong(8, dataFile.aFileLastUpdate);
        statement.setLong(9, dataFile.aFileVersionLastUpdate);
        statement.setLong(10, dataFile.aFileId);
        statement.setString(11, dataFile.aFilePresentation);
        statement.setString(12, dataFile.aFileDescription);
        statement.setString(13, dataFile.aFileVersionName);
        statement.setString(14, dataFile.getFileReleaseNotes());
        statement.setLong(15, serverId);

    }

    /**
     * The decoded string table of this class.
     */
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
                        mask = 73;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 92;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * The query to use for property inserts.
     */
    private static final String INSERT_FILE_PROPERTY_VALUES_QUERY = strings[0];

    /**
     * Query to use when inserting the file value.
     */
    private static final String INSERT_INTO_FILE_VALUES_QUERY = strings[1];

}
