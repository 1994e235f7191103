/*
 * Declares the lookups of the local database's file data, which ExtensionFactory implements: a
 * synch table by key, a file by synch entry, and, for a service category, whether it is backed and
 * which files it has.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension;

import com.sonyericsson.cs.ma.domain.service.ServiceCategory;
import com.sonyericsson.cs.ma.fc.localdb.extension.table.FileSynchTable;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Finds the file data of the local database.
 */
public interface FileDataResolver {

    FileSynchTable getSynchTable(String tableKey) throws SQLException;

    DataFile getDataFile(DataFileSynch synch) throws SQLException;

    boolean isServiceBacked(ServiceCategory category) throws SQLException;

    Collection<DataFile> getDataFiles(ServiceCategory category) throws SQLException;
}
