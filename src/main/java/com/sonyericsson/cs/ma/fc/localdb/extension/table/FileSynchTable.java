/*
 * Reading the file synchronizations of an extension, which can fail with SQLException.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.table;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;

import java.sql.SQLException;
import java.util.Map;

/**
 * A table of file synchronizations of an extension.
 */
public interface FileSynchTable {

    SynchData getSynchData() throws SQLException;

    /**
     * The synchronizations of the table.
     */
    interface SynchData {

        /**
         * The wildcard key type means callers can only read the values, as DataFileSynch, and
         * cannot put into the map.
         */
        Map<?, DataFileSynch> getSynchs();
    }
}
