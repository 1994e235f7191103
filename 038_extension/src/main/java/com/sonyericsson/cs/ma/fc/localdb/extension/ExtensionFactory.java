package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.extension.table.FileSynchTable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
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

    public boolean isServiceBacked(final ServiceCategory category) throws SQLException {
        return false;
    }

    public Collection<DataFile> getDataFiles(final ServiceCategory category) throws SQLException {
        return Collections.emptyList();
    }
}
