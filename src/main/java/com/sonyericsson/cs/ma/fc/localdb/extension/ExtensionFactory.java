/*
 * Resolves the local database's file data through one shared anonymous subclass. getSynchTable
 * gathers file attributes from the LocalDbManager cache entries whose item id matches a key.
 * getDataFile looks a synch entry up in the ContentCache store, and getDataFiles walks a
 * category's FileQueries script ids and resolves each synch through getDataFile. isServiceBacked
 * asks the ExtensionStoreFactory store. Nothing is cached, so every call queries the database
 * again.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.localdb.ContentCache;
import com.sonyericsson.cs.ma.fc.localdb.FileQueries;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.table.FileSynchTable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The file data of the local database's extensions.
 */
public abstract class ExtensionFactory implements FileDataResolver {

    /**
     * The class is abstract but declares no abstract methods, so an empty anonymous subclass is
     * enough; getInstance always returns this one object.
     */
    private static final ExtensionFactory INSTANCE = new ExtensionFactory() {
    };

    public static ExtensionFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the file attributes, by name, of the extension entries whose item id is the key
     */
    public FileSynchTable getSynchTable(final String tableKey) throws SQLException {
        // The table is lazy: entries are read only when getSynchData is called, and read again on
        // each call.
        return new FileSynchTable() {
            public SynchData getSynchData() throws SQLException {
                final Map<String, DataFileSynch> synchs = new HashMap<String, DataFileSynch>();
                final LocalDbManager db = LocalDbManager.getInstance();
                // Loads every entry, then reads each matching one again by id to reach its
                // attributes.
                for (CacheEntry entry : db.getAll()) {
                    if (tableKey.equals(entry.getItemId())) {
                        for (Map.Entry<String, DataConfigurationAttribute> attribute
                                : db.getById(entry.getId()).getAttributes().getAttributes().entrySet()) {
                            final DataConfigurationAttribute value = attribute.getValue();
                            if (value instanceof DataFileAttribute) {
                                // Only file attributes are kept. A name that repeats across
                                // matching entries keeps the value seen last.
                                synchs.put(attribute.getKey(), ((DataFileAttribute) value).getAttributeValue());
                            }
                        }
                    }
                }
                return new SynchData() {
                    public Map<?, DataFileSynch> getSynchs() {
                        // Each call on this SynchData returns the same map instance.
                        return synchs;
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
        // Builds the identity from the category's script id and domain id; any extension the store
        // finds for it counts.
        return ExtensionStoreFactory.getInstance().findByIdentity(
                new ServiceIdentity(category.getScriptId(), category.getDomainId())) != null;
    }

    /**
     * @return the files that the rows of the category's scripts name
     */
    public Collection<DataFile> getDataFiles(final ServiceCategory category) throws SQLException {
        final List<DataFile> files = new ArrayList<DataFile>();
        for (int scriptId : FileQueries.getQueryIds(category)) {
            for (DataFileSynch synch : FileQueries.getFileSynchs(scriptId)) {
                final DataFile file = getDataFile(synch);
                // Synch entries with no stored file are skipped, so the result can be shorter than
                // the synch list. Duplicates are kept.
                if (file != null) {
                    files.add(file);
                }
            }
        }
        return files;
    }
}
