package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.FileQueries;
import com.sonyericsson.cs.ma.fc.localdb.ScriptLoadException;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStore;
import com.sonyericsson.cs.ma.fc.localdb.extension.table.FileSynchTable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The file data of the local database's extensions.
 */
public abstract class ExtensionFactory implements FileDataResolver {

    private static final ExtensionFactory INSTANCE = new ExtensionFactory() {
    };

    public static ExtensionFactory getInstance() {
        return INSTANCE;
    }

    public FileSynchTable getSynchTable(final String tableKey) throws SQLException {
        return new FileSynchTable() {
            public SynchData getSynchData() {
                return new SynchData() {
                    public Map<?, DataFileSynch> getSynchs() {
                        return Collections.emptyMap();
                    }
                };
            }
        };
    }

    public DataFile getDataFile(final DataFileSynch synch) throws SQLException {
        return ContentCache.getStore().findFileBySynch(synch);
    }

    /**
     * @return true if the category's service has an extension in the local database
     */
    public boolean isServiceBacked(final ServiceCategory category) throws SQLException {
        return ExtensionStoreFactory.getInstance().findByIdentity(
                new ServiceIdentity(category.getScriptId(), category.getDomainId())) != null;
    }

    /**
     * @return the files that the rows of the category's scripts name
     */
    public Collection<DataFile> getDataFiles(final ServiceCategory category) throws SQLException {
        final List<DataFile> files = new ArrayList<DataFile>();
        for (int scriptId : FileQueries.getQueryIds(category)) {
            final DataScript script;
            try {
                script = ScriptStore.loadScript(scriptId).getScript();
            } catch (final ScriptLoadException e) {
                throw new SQLException(e.getMessage(), e);
            }
            for (DataScriptRow row : script == null || script.aScriptRows == null ? new DataScriptRow[0]
                    : script.aScriptRows) {
                if (row instanceof DataScriptRowWithFile) {
                    final DataFile file = getDataFile(((DataScriptRowWithFile) row).aDataFileSynch);
                    if (file != null) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }
}
