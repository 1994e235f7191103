package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.BaseDao;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Update class used when updating files in the database.
 */
public class FileUpdater extends BaseDao {

    /**
     * Update the fields in a file.
     * @param id The id for the file to update.
     * @param newFile The file with the new values.
     * @param domainId The id of the domain for the file.
     * @param serverId The server for the file.
     * @throws SQLException on db errors.
     */
    public void update(final int id, final DataFile newFile, final long domainId, final long serverId)
        throws SQLException {
        PreparedStatement statement = null;

        try {
            synchronized (getLock()) {
                // first update the file.
                statement = getConnection().prepareStatement(UPDATE_FILE_QUERY);

                bindFileParams(id, newFile, domainId, serverId, statement);

                statement.execute();

                // Delete old properties.
                com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);
                statement = getConnection().prepareStatement(DELETE_FILE_PROPERTIES_QUERY);
                statement.setInt(1, id);
                statement.execute();

                // Then recreate the properties.
                final DataFileProperty[] aFileProperties = newFile.aFileProperties;
                for (final DataFileProperty dataFileProperty : aFileProperties) {
                    com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);
                    statement = getConnection().prepareStatement(INSERT_FILE_PROPERTY_VALUES);
                    statement.setLong(1, id);

                    statement.setString(2, dataFileProperty.aFilePropertyCategoryName);
                    statement.setString(3, dataFileProperty.aFilePropertyValue);
                    statement.execute();
                }
            }
        } finally {
            com.sonyericsson.cs.ma.fc.localdb.DbUtils.close(statement);
        }
    }

    /**
     * Binds properties from the DataFile file to the statement.
     * @param id The id of the file to get properties for.
     * @param newFile the new file to store information about.
     * @param domainId The id of the domain for the file.
     * @param serverId The id of the server from which the file came.
     * @param statement The statement to set parameters in.
     * @throws SQLException on db errors.
     */
    private void bindFileParams(
        final int id,
        final DataFile newFile,
        final long domainId,
        final long serverId,
        final PreparedStatement statement)
        throws SQLException {
        statement.setLong(1, newFile.getFileVersionId());
        statement.setString(2, newFile.getFileName());
        statement.setString(3, newFile.getFileSecurityTag());
        statement.setString(4, newFile.getFileTypeTag());
        statement.setLong(5, newFile.getFileContentInfoId());
        statement.setLong(6, newFile.getFileContentLength());
        statement.setLong(7, domainId);
        statement.setLong(8, newFile.getFileLastUpdate());
        statement.setLong(9, newFile.getFileVersionLastUpdate());
        statement.setLong(10, newFile.getFileId());
        statement.setString(11, newFile.getFilePresentation());
        statement.setString(12, newFile.getFileDescription());
        statement.setString(13, newFile.getFileVersionName());
        statement.setString(14, newFile.getFileReleaseNotes());
        statement.setLong(15, serverId);
        statement.setInt(16, id);
    }

    /**
     * The decoded string table of this class.
     */
    private static final String[] strings = decode(new String[] {"", "", ""});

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
                        mask = 77;
                        break;
                    case 1:
                        mask = 22;
                        break;
                    case 2:
                        mask = 16;
                        break;
                    case 3:
                        mask = 27;
                        break;
                    default:
                        mask = 56;
                        break;
                }
                chars[j] = (char) (chars[j] ^ mask);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Inserts a file property for the given key.
     */
    private static final String INSERT_FILE_PROPERTY_VALUES = strings[2];

    /**
     * Updates the file with the given key value.
     */
    private static final String UPDATE_FILE_QUERY = strings[1];

    /**
     * Deletes all the properties for a file using the file id.
     */
    private static final String DELETE_FILE_PROPERTIES_QUERY = strings[0];
}
