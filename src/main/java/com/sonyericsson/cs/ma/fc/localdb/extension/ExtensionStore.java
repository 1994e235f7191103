/*
 * Declares the operations the download uses to record files and service extensions.
 * ExtensionStoreFactory supplies the one implementation, which forwards each call to
 * LocalDbManager.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceExtension;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;

/**
 * The downloaded services and their files, as the download keeps them in the extension database.
 */
public interface ExtensionStore {

    /**
     * Records the file together with its expected size and its downloaded size.
     */
    void addFile(DataFile file, long expectedSize, long downloadedSize) throws SQLException;

    /**
     * @return the id of the stored file of the synch entry, null if there is none.
     */
    Integer findFileInfo(DataFileSynch file) throws SQLException;

    /**
     * The ExtensionStoreFactory implementation returns -1 when no stored file matches the synch
     * entry.
     */
    long getFileSize(DataFileSynch file) throws SQLException;

    void save(ServiceExtension extension) throws SQLException;

    /**
     * @return the stored service, null if there is none.
     */
    ServiceExtension findByIdentity(ServiceIdentity identity) throws SQLException;

    void removeById(long id) throws SQLException;

    void removeByIdentity(ServiceIdentity identity) throws SQLException;
}
