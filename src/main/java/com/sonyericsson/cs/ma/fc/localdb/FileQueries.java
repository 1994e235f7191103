/*
 * Static lookups from service-level queries to the scripts and files of the local database, all
 * going through ScriptStore. getFileSynchs loads a script by its local id and collects the file
 * synch of every row that carries one. getFileIds then turns those synchs into local file ids and
 * skips any that are not stored.
 */
package com.sonyericsson.cs.ma.fc.localdb;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The files of the local database that a file query of a service selects: those of the service's scripts.
 */
public final class FileQueries {

    private FileQueries() {
    }

    /**
     * @return the presentations of the files of the query's script domain
     */
    public static DataFilePresentation[] getPresentations(final FileQuery query) throws SQLException {
        // Only the query's domain is used here; its table key and script key play no part.
        return ScriptStore.getFilePresentations(new ScriptInfo(query.getDomain(), true));
    }

    /**
     * @return the local ids of the scripts of the category's service
     */
    public static int[] getQueryIds(final ServiceCategory category) throws SQLException {
        // The category's script id and domain id together form the service identity, which can map
        // to several local script ids.
        return ScriptStore.getScriptIdsForService(new ServiceIdentity(category.getScriptId(),
                category.getDomainId()));
    }

    /**
     * @return the ids of the files that the rows of the script of the local id name
     */
    public static Collection<Integer> getFileIds(final int scriptId) throws SQLException {
        final List<Integer> ids = new ArrayList<Integer>();
        for (DataFileSynch file : getFileSynchs(scriptId)) {
            final int id = FileSynchDatabase.findFileId(file);
            // -1 marks a synch with no stored file. Those are left out, so the result can be
            // shorter than the row list, and ids repeat when several rows name the same file.
            if (id != -1) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * @return the file synchs that the rows of the script of the local id name
     */
    public static List<DataFileSynch> getFileSynchs(final int scriptId) throws SQLException {
        final DataScript script;
        try {
            script = ScriptStore.loadScript(scriptId).getScript();
        } catch (final ScriptLoadException e) {
            // Rewrapped as SQLException, keeping the cause, so callers deal with one checked
            // exception type.
            throw new SQLException(e.getMessage(), e);
        }
        final List<DataFileSynch> files = new ArrayList<DataFileSynch>();
        // A null script, or one without rows, gives an empty list rather than null.
        for (DataScriptRow row : script == null || script.aScriptRows == null ? new DataScriptRow[0]
                : script.aScriptRows) {
            // Only rows of the DataScriptRowWithFile type carry a file; other rows are skipped,
            // and files keep the order of the row array.
            if (row instanceof DataScriptRowWithFile) {
                files.add(((DataScriptRowWithFile) row).aDataFileSynch);
            }
        }
        return files;
    }
}
