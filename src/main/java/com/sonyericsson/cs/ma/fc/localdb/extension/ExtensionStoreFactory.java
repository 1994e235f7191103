/*
 * Supplies a single ExtensionStore that turns each call into a LocalDbManager call. It converts
 * between service identities and the ServiceInfo and CacheEntry types the manager works with.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceIdentity;
import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.CacheEntry;
import com.sonyericsson.cs.ma.fc.localdb.extension.model.ServiceExtension;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;

/**
 * Gives the extension store, which goes through the {@link LocalDbManager}.
 */
public final class ExtensionStoreFactory {

    private static final ExtensionStore INSTANCE = new ExtensionStore() {

        // Taken once, when the class initializes, so every call goes to this same manager.
        private final LocalDbManager db = LocalDbManager.getInstance();

        @Override
        public void addFile(final DataFile file, final long expectedSize, final long downloadedSize)
            throws SQLException {
            db.updateFile(file, expectedSize, downloadedSize);
        }

        @Override
        public Integer findFileInfo(final DataFileSynch file) throws SQLException {
            final DataFile found = db.findFileBySync(file);
            // Returns the file's aFileId, not its database row id.
            return found == null ? null : Integer.valueOf(found.aFileId);
        }

        @Override
        public long getFileSize(final DataFileSynch file) throws SQLException {
            final DataFile found = db.findFileBySync(file);
            // -1 marks a missing file, so it can't be mistaken for an empty file of length 0.
            return found == null ? -1 : found.getFileContentLength();
        }

        @Override
        public void save(final ServiceExtension extension) throws SQLException {
            db.insert(extension);
        }

        @Override
        public ServiceExtension findByIdentity(final ServiceIdentity identity) throws SQLException {
            final CacheEntry entry = db.loadFor(toInfo(identity));
            if (entry == null) {
                return null;
            }
            // Only the identity and the entry id are set; no other entry data is copied over.
            final ServiceExtension extension = new ServiceExtension(identity);
            extension.setId(entry.getId());
            return extension;
        }

        @Override
        public void removeById(final long id) throws SQLException {
            db.delete(id);
        }

        @Override
        public void removeByIdentity(final ServiceIdentity identity) throws SQLException {
            db.deleteFor(toInfo(identity));
        }

        private ServiceInfo toInfo(final ServiceIdentity identity) {
            // Only the service id is carried over; the second ServiceInfo value is always 0.
            return new ServiceInfo(identity.getServiceId(), 0L);
        }
    };

    private ExtensionStoreFactory() {
    }

    public static ExtensionStore getInstance() {
        return INSTANCE;
    }
}
