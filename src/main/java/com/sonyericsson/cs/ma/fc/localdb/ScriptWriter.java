/*
 * Holds one prepared INSERT into SCRIPT_FILE and adds a row for each stored file of a script tree.
 * Each row links the file to its own script and to the tree's top script. The statement lives as
 * long as the writer, so close must be called when done.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Writes the file references of the scripts of a synched script tree.
 */
class ScriptWriter {

    private final PreparedStatement insert;

    ScriptWriter(final Connection connection) throws SQLException {
        insert = connection.prepareStatement("INSERT INTO SCRIPT_FILE (SCRIPT_REF, ROW_SCRIPT_REF, ROW_NUMBER,"
            + " FILE_REF, FILE_ID, KEY_SCRIPT_ID, KEY_DOMAIN_ID, RELEASE_STATUS) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
    }

    /**
     * Maps a file of a script of the tree to the tree's top script; the file row must exist.
     */
    void writeFile(final int topScriptRef, final int scriptRef, final DataFileSynch file, final long topScriptId,
        final long topDomainId) throws SQLException {
        final int fileRef = FileSynchDatabase.findFileId(file);
        // Files not yet stored are skipped silently instead of being inserted with no file row to
        // point at.
        if (fileRef < 0) {
            return;
        }
        // Setting the parameters and executing happen under the shared lock, so writers cannot mix
        // parameters on this statement or interleave with other inserts that use the lock.
        synchronized (LocalDbBase.getLock()) {
            insert.setInt(1, topScriptRef);
            insert.setInt(2, scriptRef);
            // ROW_NUMBER is always written as NULL here.
            insert.setNull(3, java.sql.Types.BIGINT);
            insert.setInt(4, fileRef);
            insert.setLong(5, file.aFileId);
            insert.setLong(6, topScriptId);
            insert.setLong(7, topDomainId);
            insert.setInt(8, file.aFileReleaseStatus);
            insert.execute();
        }
    }

    /**
     * Releases the prepared statement; the writer must not be used afterwards.
     */
    void close() {
        DbUtils.close(insert);
    }
}
