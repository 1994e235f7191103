/*
 * Lists the FILE rows owned by a service, reusing DataFileReader's column list and row mapping.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.dao.file;

import com.sonyericsson.cs.ma.domain.service.ServiceInfo;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Reads the files stored for a service.
 */
public class FilesByServiceReader extends DataFileReader {

    public Collection<DataFile> read(final ServiceInfo service) throws SQLException {
        // Filters on OWNER_ID using the service's id; no matching rows gives an empty collection.
        return query("SELECT " + COLUMNS + " WHERE OWNER_ID = ?", service.getId());
    }
}
