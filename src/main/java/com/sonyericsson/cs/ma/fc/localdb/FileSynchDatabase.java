/*
 * Stores synchronized file records in a local SQL database and looks them up again. Six values
 * identify each file row: version id, last update, version last update, content length, security
 * tag and content info id. The file's category/value properties sit in separate rows, joined to
 * the file by mapping rows. updateFileRange inserts a file only when no row matches those six
 * values, and most lookups answer -1 or null on no match. setFileFlag and clearAll delete file
 * rows, may purge linked scripts through ScriptStore, and remove local blobs through
 * LocalBlobRepository. All statement and message texts come from a string table that the static
 * initializer fills.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.blob.LocalBlobRepository;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class FileSynchDatabase extends LocalDbBase implements LocalDbStore {
    /**
     * Table of decoded texts, filled once by the static initializer. The SQL and TableCols
     * constants and the log messages all read it by fixed index, so the order of entries must not
     * change.
     */
    private static final String[] strings;

    /**
     * Holds the statement texts by index into strings. Each method binds parameters in the order
     * of its statement's placeholders, so changing a statement's text means changing every method
     * that binds it.
     */
    private static abstract class SQL {
        /**
         * Returns all file ids in the repository for given blob key
         */
        static final String SQL_GET_FILE_IDS = strings[6];

        /**
         * Used by both findFileId and findFileIdByParams, which bind the same six identity values
         * in the same order: version id, last update, version last update, content length,
         * security tag, content info id.
         */
        static final String SQL_FIND_FILE =
                strings[7];

        static final String SQL_DELETE_ALL_FILES = strings[9];

        static final String SQL_DELETE_ALL_FILE_PROPERTIES = strings[10];

        static final String SQL_GET_ALL_KEYS = strings[15];

        static final String SQL_GET_FILE_PROPERTIES = strings[11];

        static final String SQL_GET_BLOB_KEY = strings[4];

        static final String SQL_GET_FILE_LAST_UPDATE_BY_ID = strings[14];

        static final String SQL_INSERT_FILE = strings[31];

        static final String SQL_INSERT_FILE_PROPERTY = strings[32];

        static final String SQL_INSERT_FILE_PROP_MAPPING = strings[30];

        static final String SQL_FIND_SYNCH_PROPERTIES = strings[13];

        static final String SQL_FIND_FILE_SYNCH = strings[12];

        /**
         * getSynchVersion binds this statement with content info id fourth and content length
         * fifth. That is a different order from SQL_FIND_FILE, so each statement's bind code must
         * follow its own placeholder order.
         */
        static final String SQL_FIND_FILE_SYNCH_MIN = strings[21];
        static final String SQL_FIND_SCRIPT_FILE_ID = strings[16];

        /**
         * These two PUR statements, and PUR_DELETE_SCRIPT_FILE, are the three steps deleteFileRows
         * runs for a single file id.
         */
        static final String PUR_DELETE_SCRIPT_FILE_MAPPING = strings[26];
        static final String PUR_SELECT_SCRIPT_FILE_MAPPINGS = strings[22];

        static final String SQL_COUNT_FILE_REFERENCES = strings[34];
        static final String PUR_DELETE_SCRIPT_FILE = strings[28];

    }

    /**
     * Column label that listFileIds reads by name rather than by position.
     */
    private static final class TableCols {
        static final String FILE_ID = strings[5];
    }

    /**
     * Set in the static block after strings is built, so log calls in any method find it ready.
     */
    private static LoggerInterface logger;

    /**
     * The only per-instance state. clearAll and setFileFlag use it to test for a local blob and to
     * delete it.
     */
    private final LocalBlobRepository blobRepository;

    /**
     * Constructor.
     * 
     * @param fileRepository the local repository
     */
    FileSynchDatabase(final LocalBlobRepository fileRepository) {
        // Every query method reaches the database through getConnection(); the repository is kept
        // only for blob checks.
        this.blobRepository = fileRepository;
    }

    @Override
    public synchronized int updateFileRange(DataFile file, long startPos, long endPos)
            throws SQLException {
        // Wrapping the file in a DataFileSynch reduces it to the six identity values that
        // findFileId matches on.
        int fileId = findFileId(new DataFileSynch(file));
        // When a row already matches, its id is returned unchanged and startPos and endPos are
        // ignored. For example, a second call for the same file with a different range inserts
        // nothing.
        if (fileId == -1) {
            fileId = insertFile(file, startPos, endPos);
        }
        return fileId;
    }

    /**
     * Inserts file information into the DB, along with properties and their mappings.
     * 
     * @param file The file.
     * @param startPos Start position.
     * @param endPos End position.
     * @return file ID
     * @throws SQLException in case of database errors
     */
    private static int insertFile(DataFile file, long startPos, long endPos)
            throws SQLException {
        // Static, so it is not covered by updateFileRange's instance lock. The insert lock below
        // is what keeps concurrent inserts apart.
        final Connection con = getConnection();
        logger.debug(
                strings[33] + file.aFileVersionId +
                        strings[29] +
                        ScriptStore.formatDate(file.aFileLastUpdate) +
                        strings[29] + ScriptStore.formatDate(file.aFileVersionLastUpdate));
        int fileId;
        PreparedStatement stmt = null;
        PreparedStatement fileInsStmt = null;
        PreparedStatement mappingStmt = null;
        try {
            // getLastInsertId is read right after each insert while this lock is held, so another
            // insert cannot slip in between and hand back its id instead.
            synchronized (getInsertLock()) {
                stmt = con.prepareStatement(SQL.SQL_INSERT_FILE);
                bindFileParams(file, startPos, endPos, stmt);
                stmt.execute();
                // The id of the new file row, later bound as the file side of every mapping row.
                fileId = getLastInsertId();
                fileInsStmt = con.prepareStatement(SQL.SQL_INSERT_FILE_PROPERTY);
                // Both property statements are prepared even when the file has no properties; they
                // are then closed unused in the finally block.
                mappingStmt = con.prepareStatement(SQL.SQL_INSERT_FILE_PROP_MAPPING);
                // A null or empty property array stores only the file row.
                if (file.aFileProperties != null && file.aFileProperties.length > 0) {
                    final DataFileProperty[] props = file.aFileProperties;
                    for (DataFileProperty property : props) {
                        final String key = property.aFilePropertyCategoryName;
                        final String value = property.aFilePropertyValue;
                        fileInsStmt.setString(1, key);
                        fileInsStmt.setString(2, value);
                        fileInsStmt.execute();
                        // Here getLastInsertId returns the id of the property row just inserted.
                        // For each property, one property row is written and then one mapping row
                        // joining that property to fileId.
                        mappingStmt.setInt(1, getLastInsertId());
                        mappingStmt.setInt(2, fileId);
                        mappingStmt.execute();
                    }
                }
            }
        } finally {
            // Runs even when an insert fails, so no prepared statement is left open; any rows
            // already executed stay in place.
            DbUtils.close(stmt);
            DbUtils.close(mappingStmt);
            DbUtils.close(fileInsStmt);
        }
        return fileId;
    }

    /**
     * Sets parameters in a file insert statement.
     * 
     * @param file The file.
     * @param startPos Start position.
     * @param endPos End position.
     * @param stmt Target statement.
     * @throws SQLException on error on target DB statement.
     */
    private static void bindFileParams(DataFile file, long startPos, long endPos,
            PreparedStatement stmt) throws SQLException {
        // Fifteen placeholders in the order SQL_INSERT_FILE expects. startPos goes seventh and
        // endPos last, fifteenth, after the text fields.
        stmt.setLong(1, file.aFileVersionId);
        stmt.setString(2, file.aFileName);
        stmt.setString(3, file.aFileSecurityTag);
        stmt.setString(4, file.aFileTypeTag);
        stmt.setLong(5, file.aFileContentInfoId);
        stmt.setLong(6, file.aFileContentLength);
        stmt.setLong(7, startPos);
        stmt.setLong(8, file.aFileLastUpdate);
        stmt.setLong(9, file.aFileVersionLastUpdate);
        stmt.setLong(10, file.aFileId);
        stmt.setString(11, file.aFilePresentation);
        stmt.setString(12, file.aFileDescription);
        stmt.setString(13, file.aFileVersionName);
        stmt.setString(14, file.getFileReleaseNotes());
        stmt.setLong(15, endPos);
    }

    /**
     * Gets the "last updated" value for the file in the DB.
     * 
     * @param fileId file ID
     * @return The value, or -1 if no file exists with the given ID.
     * @throws SQLException in case of database error.
     */
    static long getFileLastUpdate(final int fileId) throws SQLException {
        final String sql = SQL.SQL_GET_FILE_LAST_UPDATE_BY_ID;

        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setInt(1, fileId);

            rset = stmt.executeQuery();

            // Only the first row's first column is read. A missing row falls through to -1, which
            // callers cannot tell apart from a stored value of -1.
            if (rset.next()) {
                return rset.getLong(1);
            }

        } finally {
            DbUtils.close(rset);
            DbUtils.close(stmt);
        }

        return -1;
    }

    /**
     * Finds by complete identification.
     * 
     * @param synch The synch/identification data
     * @return Table index or -1
     * @throws SQLException in case of database errors
     */
    static int findFileId(final DataFileSynch synch) throws SQLException {
        final String sql = SQL.SQL_FIND_FILE;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setLong(1, synch.aFileVersionId);
            stmt.setLong(2, synch.aFileLastUpdated);
            stmt.setLong(3, synch.aFileVersionLastUpdated);
            stmt.setLong(4, synch.aFileContentLength);
            stmt.setString(5, synch.aFileSecurityTag);
            stmt.setLong(6, synch.aFileContentInfoId);

            rset = stmt.executeQuery();
            // If several rows match all six values, the first one in the query's result order
            // wins.
            if (rset.next()) {
                return rset.getInt(1);
            }
            return -1;
        } finally {
            DbUtils.close(rset);
            DbUtils.close(stmt);
        }
    }

    /**
     * Finds the file ID given file information.
     * 
     * @return Table index or -1
     * @throws SQLException in case of database errors
     */
    private static int findFileIdByParams(long versionId, long lastUpdated,
            long versionLastUpdated, long contentLength, String securityTag, long dataId)
            throws SQLException {
        // Same query and bind order as findFileId, but it takes loose values. attachScript uses it
        // to match a DataFile directly without building a DataFileSynch.
        final String sql = SQL.SQL_FIND_FILE;

        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setLong(1, versionId);
            stmt.setLong(2, lastUpdated);
            stmt.setLong(3, versionLastUpdated);
            stmt.setLong(4, contentLength);
            stmt.setString(5, securityTag);
            stmt.setLong(6, dataId);

            rset = stmt.executeQuery();
            if (rset.next()) {
                return rset.getInt(1);
            }
            return -1;
        } finally {
            DbUtils.close(rset);
            DbUtils.close(stmt);
        }
    }

    @Override
    public DataFile findFileBySynch(final DataFileSynch synch) throws SQLException {
        final String sql = SQL.SQL_FIND_FILE_SYNCH;
        final String propClausesSql = SQL.SQL_FIND_SYNCH_PROPERTIES;

        PreparedStatement preStmt = null, stmt = null;
        ResultSet minRset = null, rset = null;
        try {
            // The property query and the file query get the same six identity values, so the
            // properties belong to the file row found by the second query.
            stmt = getConnection().prepareStatement(propClausesSql);
            stmt.setLong(1, synch.aFileVersionId);
            stmt.setLong(2, synch.aFileLastUpdated);
            stmt.setLong(3, synch.aFileVersionLastUpdated);
            stmt.setLong(4, synch.aFileContentLength);
            stmt.setString(5, synch.aFileSecurityTag);
            stmt.setLong(6, synch.aFileContentInfoId);

            preStmt = getConnection().prepareStatement(sql);
            preStmt.setLong(1, synch.aFileVersionId);
            preStmt.setLong(2, synch.aFileLastUpdated);
            preStmt.setLong(3, synch.aFileVersionLastUpdated);
            preStmt.setLong(4, synch.aFileContentLength);
            preStmt.setString(5, synch.aFileSecurityTag);
            preStmt.setLong(6, synch.aFileContentInfoId);
            // Both queries run before either result set is read, and both stay open until the
            // finally block.
            rset = preStmt.executeQuery();

            minRset = stmt.executeQuery();
            final List<DataFileProperty> props = new ArrayList<DataFileProperty>();
            // Properties are collected even when no file row matches; in that case they are thrown
            // away and null is returned.
            while (minRset.next()) {
                final String category = minRset.getString(1);
                final String value = minRset.getString(2);
                props.add(new DataFileProperty(category, value));
            }
            final DataFileProperty[] propArray = new DataFileProperty[props
                    .size()];
            props.toArray(propArray);
            if (rset.next()) {
                // The constructor takes result columns out of their stored order: 9, then 1, 2,
                // 12, 11, 10, 3, 4, 5, the properties, then 6, 7, 8. A change to the query's
                // column list must be mirrored here.
                return new DataFile(rset.getLong(9),
                        rset.getLong(1),
                        rset.getString(2),
                        rset.getString(12),
                        rset.getString(11),
                        rset.getString(10),
                        rset.getString(3),
                        rset.getString(4),
                        rset.getLong(5),
                        propArray,
                        rset.getLong(6),
                        rset.getLong(7),
                        rset.getLong(8));
            }
            return null;
        } finally {
            DbUtils.close(minRset);
            DbUtils.close(stmt);
            DbUtils.close(rset);
            DbUtils.close(preStmt);
        }
    }

    /**
     * Finds the file properties for the file
     * 
     * @param fileId file ID
     * @return the properties of the file, empty if it has none
     * @throws SQLException in case of database errors
     */
    @Override
    public DataFileProperty[] getFileProperties(final int fileId) throws SQLException {
        final String sql = SQL.SQL_GET_FILE_PROPERTIES;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setInt(1, fileId);
            rset = stmt.executeQuery();
            // A file with no property rows yields a zero-length array, not null.
            final List<DataFileProperty> props = new ArrayList<DataFileProperty>();
            while (rset.next()) {
                final String category = rset.getString(1);
                final String value = rset.getString(2);
                props.add(new DataFileProperty(category, value));
            }
            final DataFileProperty[] propArray = new DataFileProperty[props
                    .size()];
            props.toArray(propArray);
            return propArray;
        } finally {
            DbUtils.close(rset);
            DbUtils.close(stmt);
        }
    }

    @Override
    public ContentId loadFileRecord(final int fileId) throws SQLException {
        final String sql = SQL.SQL_GET_BLOB_KEY;

        PreparedStatement stmt = null;
        ResultSet rset = null;
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setInt(1, fileId);
            rset = stmt.executeQuery();

            // Only the first column of the first row is used, wrapped as the file's content key.
            // setFileFlag relies on null here to mean "no record".
            if (rset.next()) {
                final long keyNumber = rset.getLong(1);

                final ContentId fileKey = new ContentId(keyNumber);
                return fileKey;
            }

            return null;
        } finally {
            DbUtils.close(rset);
            DbUtils.close(stmt);
        }
    }

    @Override
    public long getSynchId(final DataFileSynch filter) throws SQLException {
        // The result is the stored last-update value of the matching file, not its row id. It is
        // -1 both when no file matches and when the row vanishes before the second query.
        final int fileId = findFileId(filter);

        if (fileId != -1) {
            final long lastUpd = getFileLastUpdate(fileId);
            return lastUpd;
        }

        return -1;
    }

    @Override
    public long getSynchVersion(final DataFileSynch synch) throws SQLException {
        final String sql = SQL.SQL_FIND_FILE_SYNCH_MIN;

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(sql);

            ps.setLong(1, synch.aFileVersionId);
            ps.setLong(2, synch.aFileLastUpdated);
            ps.setLong(3, synch.aFileVersionLastUpdated);
            ps.setLong(4, synch.aFileContentInfoId);
            ps.setLong(5, synch.aFileContentLength);
            ps.setString(6, synch.aFileSecurityTag);

            rs = ps.executeQuery();

            // Unlike the other lookups, a miss is not answered with -1: it is logged as a warning
            // and raised as an SQLException.
            if (rs.next()) {
                final long version = rs.getLong(1);
                return version;
            } else {

                logger.warn(ErrorCodes.EC_B4_02E, strings[19]);
                throw new SQLException(strings[20]);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
    }

    @Override
    public synchronized void clearAll() throws SQLException {

        logger.debug(strings[2]);

        // Every content key is checked, and files are deleted only for keys whose blob is no
        // longer on local disk.
        final List<ContentId> keys = getAllFileKeys();

        int count = 0;
        for (ContentId fileKey : keys) {
            final boolean localFileExists = blobRepository.hasLocalFile(fileKey);

            if (!localFileExists) {
                final List<Integer> fileIds = listFileIds(fileKey);
                for (Integer id : fileIds) {
                    count += 1;
                    // Deletes one file's rows with orphan purging on, so scripts linked to it are
                    // purged too. For example, two missing keys with 2 and 1 file ids give count 3
                    // and an info log; no missing keys gives a debug log.
                    deleteFileRows(id, true);
                }
            }
        }

        if (count > 0) {
            logger.info(strings[1] + count + strings[3]);
        } else {

            logger.debug(strings[0]);
        }

        // Runs last, after the per-file deletes have read the mappings they need for purging.
        clearTables();
    }

    /**
     * Instance-synchronized so it cannot interleave with clearAll or setFileFlag on the same
     * object. Three steps each run for this fileId: a mapping delete, an optional purge of linked
     * scripts, and a final delete.
     */
    synchronized void deleteFileRows(final int fileId, final boolean deleteOrphanedEntries)
            throws SQLException {

        final String sqlFileDelete = SQL.PUR_DELETE_SCRIPT_FILE_MAPPING;

        // delete offspring table rows and possibly orphaned scripts:
        final String sqlMappingSelect = SQL.PUR_SELECT_SCRIPT_FILE_MAPPINGS + fileId;
        final String sqlPropDelete = SQL.PUR_DELETE_SCRIPT_FILE;
        PreparedStatement stmt = null;
        PreparedStatement stmtPrepared = null;
        PreparedStatement stmtFileDelete = null;
        ResultSet mappingRset = null;
        try {
            stmtFileDelete = getConnection().prepareStatement(sqlFileDelete);
            stmtFileDelete.setInt(1, fileId);
            // The number of rows removed is only logged; zero is not an error.
            final int deletedFiles = stmtFileDelete.executeUpdate();
            logger.debug(strings[24] + deletedFiles + strings[25]);

            if (deleteOrphanedEntries) {
                stmt = getConnection()
                        .prepareStatement(sqlMappingSelect);
                mappingRset = stmt.executeQuery();
                // Each mapping row gives two ids, and both are purged through ScriptStore. The
                // second purge is skipped when both ids are equal, so one id is never purged
                // twice.
                while (mappingRset.next()) {
                    final int mappingPrpId = mappingRset.getInt(1);
                    final int mappingScriptId = mappingRset.getInt(2);
                    ScriptStore.purgeScript(mappingPrpId);
                    if (mappingPrpId != mappingScriptId) {
                        ScriptStore.purgeScript(mappingScriptId);
                    }
                }
            }

            // Runs whether or not purging was asked for, so this file's rows are removed in both
            // cases.
            stmtPrepared = getConnection().prepareStatement(sqlPropDelete);
            stmtPrepared.setInt(1, fileId);
            final int deletedProps = stmtPrepared.executeUpdate();
            logger.debug(strings[27] + deletedProps + strings[23]);

        } finally {
            DbUtils.close(mappingRset);
            DbUtils.close(stmtPrepared);
            DbUtils.close(stmtFileDelete);
            DbUtils.close(stmt);
        }

    }

    /**
     * Count the number of times the given file is referenced by files in the database.
     * 
     * @param fileKey The file Key
     * @return The number of references.
     * @throws SQLException in case of database errors
     */
    static synchronized int countFileReferences(ContentId fileKey) throws SQLException {
        final String sql = SQL.SQL_COUNT_FILE_REFERENCES;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {

            stmt = getConnection().prepareStatement(sql);
            stmt.setLong(1, fileKey.getId());

            rs = stmt.executeQuery();
            rs.next();
            final int count = rs.getInt(1);
            return count;
        } finally {
            DbUtils.close(rs);
            DbUtils.close(stmt);
        }

    }

    @Override
    public synchronized void setFileFlag(final int fileId, final boolean deleteOrphanedEntries)
            throws SQLException {
        // The content key is read before deleteFileRows runs, because that call removes rows for
        // this file id.
        final ContentId fileKey = loadFileRecord(fileId);
        logger.debug(strings[38] + fileId + strings[35] + fileKey);
        deleteFileRows(fileId, deleteOrphanedEntries);

        // With no stored key there is no blob to consider, so the method stops after the row
        // delete.
        if (fileKey == null) {

            logger.debug(strings[43] + fileId + "");
            return;
        }

        final int count = countFileReferences(fileKey);
        // The blob is deleted only once no file row refers to its key, and only if it is present
        // locally. For example, a count of 2 keeps the blob and logs the count at info level.
        if (count == 0) {
            final boolean localFileExists = blobRepository.hasLocalFile(fileKey);
            if (localFileExists) {
                final boolean result = blobRepository.deleteLocalFile(fileKey);
                logger.debug(strings[42] + fileKey
                        + strings[36] + result);
                return;
            }
            logger.debug(strings[41] + fileKey);
            return;
        }

        logger.info(strings[37] + fileKey + strings[40]
                + count + strings[39]);

    }

    /**
     * Removes all stored file records while holding the write lock.
     * 
     * @throws SQLException in case of database errors
     */
    void clearTables() throws SQLException {
        // The write lock from DbLocks is held across both deletes, which keeps holders of the
        // matching lock out until the tables are emptied.
        final ReentrantReadWriteLock.WriteLock lock = DbLocks.getWriteLock();
        lock.lock();
        try {
            logger.debug(strings[8]);
            final String sqlFileDelete = SQL.SQL_DELETE_ALL_FILES;
            final String sqlPropertyFileMappingDelete = SQL.SQL_DELETE_ALL_FILE_PROPERTIES;
            PreparedStatement stmt = null;
            PreparedStatement stmt2 = null;

            try {
                stmt2 = getConnection().prepareStatement(sqlFileDelete);
                // File rows are deleted first, then the property mapping rows. Statements are
                // closed in the inner finally, and the lock is released in the outer one even when
                // a delete throws.
                stmt2.execute();
                stmt = getConnection().prepareStatement(sqlPropertyFileMappingDelete);
                stmt.execute();

            } finally {
                DbUtils.close(stmt);
                DbUtils.close(stmt2);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<Integer> listFileIds(ContentId fileKey) throws SQLException {
        final String sql = SQL.SQL_GET_FILE_IDS;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        // Returns an empty list when no file uses the key, never null.
        List<Integer> result = new ArrayList<Integer>();
        try {
            stmt = getConnection().prepareStatement(sql);
            stmt.setLong(1, fileKey.getId());

            rset = stmt.executeQuery();
            // Values are read by the column label in TableCols, so the query may return its
            // columns in any order.
            while (rset.next()) {
                result.add(rset.getInt(TableCols.FILE_ID));
            }
        } finally {
            DbUtils.close(stmt);
            DbUtils.close(rset);
        }
        return result;
    }

    public static List<ContentId> getAllFileKeys() throws SQLException {
        final String sql = SQL.SQL_GET_ALL_KEYS;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        List<ContentId> keys = new ArrayList<ContentId>();
        try {
            stmt = getConnection().prepareStatement(sql);
            rset = stmt.executeQuery();
            // One ContentId per result row, with any repeats kept as the query returns them.
            while (rset.next()) {
                ContentId key = new ContentId(rset.getLong(1));
                keys.add(key);
            }
            return keys;
        } finally {
            DbUtils.close(stmt);
            DbUtils.close(rset);
        }
    }

    @Override
    public int attachScript(final DataFile dataFile, final DataScript dataScript) throws SQLException {
        final String sql = SQL.SQL_FIND_SCRIPT_FILE_ID;

        // Resolves the script's local id from its service identity (script id and domain id), its
        // version number and its last-update time.
        final int domainScriptId = ScriptStore.findScriptId(new ServiceIdentity(dataScript.getScriptId(),
                dataScript.getDomainId()),
                dataScript.getVersionNumber(),
                dataScript.getScriptLastUpdated());
        // Three different misses all return -1: unknown script, unknown file, or no mapping
        // between them. Only the first two are logged, each with its own error code.
        if (domainScriptId == -1) {
            logger.error(ErrorCodes.EC_B4_02F, strings[18]);
            return -1;
        }

        int fileDbId = findFileIdByParams(dataFile.aFileVersionId,
                dataFile.aFileLastUpdate,
                dataFile.aFileVersionLastUpdate,
                dataFile.aFileContentLength,
                dataFile.aFileSecurityTag,
                dataFile.aFileContentInfoId);
        if (fileDbId == -1) {
            logger.error(ErrorCodes.EC_B4_030, strings[17]);
            return -1;
        }

        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement(sql);

            // Looks up the existing link between the file row and the script row; nothing is
            // inserted here.
            ps.setInt(1, fileDbId);
            ps.setInt(2, domainScriptId);
            rs = ps.executeQuery();

            if (rs.next()) {
                return rs.getInt(1);
            } else {
                return -1;
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(ps);
        }
    }

    /**
     * Decodes an encoded string by XOR-ing each character with a rotating five-value key.
     */
    private static String decode(String encoded) {
        // Each character is XOR-ed with the key picked by its position modulo 5. For example,
        // position 7 gives 7 % 5 = 2 and key 87, and position 10 cycles back to key 63. Applying
        // the same XOR twice restores the input, and the result is interned.
        char[] ch = encoded.toCharArray();
        for (int s = 0; s < ch.length; s++) {
            int key;
            switch (s % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 76;
                    break;
                default:
                    key = 104;
                    break;
            }
            ch[s] = (char) (ch[s] ^ key);
        }
        return new String(ch).intern();
    }

    static {
        // Forty-four entries, matching the 44 slots of decoded below and the highest index used,
        // 43.
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[44];
        // Each entry is decoded at the same index, so strings[i] always corresponds to encoded[i].
        for (int start = 0; start < decoded.length; start++) {
            decoded[start] = decode(encoded[start]);
        }
        // Published only after every entry is decoded. The SQL and TableCols constants read this
        // array when first used, which is after this block completes.
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }
}
