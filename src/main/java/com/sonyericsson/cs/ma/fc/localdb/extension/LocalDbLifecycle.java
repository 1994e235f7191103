package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.domain.content.ContentId;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

/**
 * LocalDbLifecycle defines all lifecycle methods for CacheEntries that must have direct access to local db (no cache
 * in between).
 */
public interface LocalDbLifecycle {

    /**
     * Inserts entry to db.
     * 
     * @param entry the added entry with or without files.
     * @return the id of the inserted entry.
     * @throws SQLException on sql error.
     */
    long insert(CacheEntry entry) throws SQLException;

    /**
     * Deletes entry from db.
     * 
     * @param entryId id of deleted entry.
     * @throws SQLException on sql error.
     */
    void delete(long entryId) throws SQLException;

    /**
     * Deletes entry from db.
     * 
     * @param service of deleted entry.
     * @throws SQLException on sql error.
     */
    void deleteFor(ServiceInfo service) throws SQLException;

    /**
     * Load entry for given service.
     * 
     * @param service used for searching.
     * @return entry for service.
     * @throws SQLException on sql error.
     */
    CacheEntry loadFor(ServiceInfo service) throws SQLException;

    /**
     * Updates the sync id of a DataFile.
     * 
     * @param dataFile DataFile to update
     * @param accountId account
     * @param syncId the sync id
     * @return the result of the update
     */
    int updateFile(DataFile dataFile, long accountId, long syncId) throws SQLException;
    
    /**
     * Inserts one synch entry in the synch-table
     * @param dataFileSynch the sync entry that should be inserted
     * @return the result of the insert
     * @throws SQLException - DB exception the caller needs to catch and handle
     */
    long insertSync(DataFileSynch dataFileSynch) throws SQLException;


    /**
     * Finds a file using account id, file id and parent id.
     * @param accountId account
     * @param id id of item
     * @param parentId parent id of item
     * @return the file found
     */
    DataFile getFile(long accountId, long id, long parentId) throws SQLException;
    
    /**
     * Finds a file using the details of the given sync entry.
     * @param dataFileSynch from where to extract details
     * @return the file found
     */
    DataFile findFileBySync(DataFileSynch dataFileSynch) throws SQLException;
 
    /**
     * Checks if CacheEntry exists for given {@link ServiceInfo}.
     * 
     * @param serviceInfo that is checked.
     * @return true if CacheEntry exists, false otherwise.
     */
    boolean exists(ServiceInfo serviceInfo) throws SQLException;

    /**
     * Searches file with given {@code id} and returns it.
     * 
     * @param id of the file be searched.
     * @return file with given id.
     * @throws SQLException if query fails.
     */
    DataFile getFileById(long id) throws SQLException;

    /**
     * Get all {@link CacheEntry}:s.
     * 
     * @return list of all CacheEntrys.
     */
    List<CacheEntry> getAll() throws SQLException;

    /**
     * Get {@link CacheEntry} for given ID.
     * 
     * @param accountId to be searched
     * @return CacheEntry related to given account ID.
     */
    CacheEntry getById(long accountId) throws SQLException;

    /**
     * Get all {@link DataFile}:s for given service.
     * 
     * @param service to be searched.
     * @return files for given service.
     */
    Collection<DataFile> getFilesFor(ServiceInfo service) throws SQLException;

    /**
     * Gets all the files that has pending sync actions
     * 
     * @return List of ContentId to sync
     * @throws SQLException error running query
     */
    List<ContentId> getSyncItems() throws SQLException;

}
